/*
 * Starts the app from its launcher so the question bank is copied into question.db, then checks
 * reading categories, the reading test, listening questions and the learning summary. setUp adds a
 * fresh user to the StandInServer, saves its login and calls startTheApp. startTheApp waits until
 * WelcomeActivity has started the main screen and version_code has reached 3. uploaded writes
 * learning records into the store's collected table as the app's upload would, so progress can be
 * set up per user. open builds a BaseActivity from an intent and runs the main looper for about
 * 400 ms so that background loads can finish.
 */
package com.velvora.toelfzj.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.welcome.WelcomeActivity;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Reading categories from the server (with what this user answered in them), a reading test up to
 * its report, and listening questions up to theirs; on the question bank that the app's start
 * (WelcomeActivity) copies out of res/raw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExamJobsTest {
    private StandInServer server;
    private Store.User user;
    /**
     * The intent WelcomeActivity started, kept so that a test can open MainActivity3 the way the
     * launcher does.
     */
    private Intent mainIntent;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        // A new user for each test, so only records carrying its uid count as its own.
        user = server.store().addUser(null, "exam@example.com", "exam", "secret1");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        // The user is saved through the baselib UserInfo, with the store's login token for this
        // user.
        com.velvora.baselib.model.UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
        startTheApp();
    }

    /** The launcher, on a later start: it copies the question bank out and goes on to the tabs. */
    private void startTheApp() throws Exception {
        // Marks the welcome point as already shown, so the launcher takes the path of a later
        // start.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "welcome_point_shown", true);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent it returns, so the first one found is
                // kept and later polls do not overwrite it with null.
                mainIntent = mainIntent != null ? mainIntent : Shadows.shadowOf(welcome).getNextStartedActivity();
                // Both conditions must hold: the main screen has been started, and the stored
                // version_code, read with a default of 1, equals 3.
                return mainIntent != null && PrefsUtil.getInt(RuntimeEnvironment.getApplication(), "version_code", 1) == 3;
            }
        });
        // A non-empty question.db shows that the copy out of res/raw has taken place.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("question.db").length() > 0);
    }

    /** A learning record as the app's upload (ConnectionService to /collect) leaves it in the stand-in's store. */
    public static void uploaded(Store store, int uid, String type, String parameters) {
        // Builds a one-element JSON array by joining strings. parameters is inserted without
        // quotes, so it must already be a JSON object, and finish_time is the current time from
        // DateUtils.now.
        Map<String, Object> upload = new HashMap<String, Object>();
        upload.put("learning_record", "[{\"uid\": \"" + uid + "\", \"type\": \"" + type + "\", \"finish_time\": \""
                + DateUtils.now() + "\", \"parameters\": " + parameters + "}]");
        store.table("collected").add(upload);
    }

    @After
    public void tearDown() {
        // The host property is cleared before the server stops, so no later test sends its
        // requests here.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        // Instead of waiting on a condition, this idles the main looper 20 times with a 20 ms
        // sleep each time, about 400 ms in all, and returns with whatever has loaded by then.
        Activity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void categoriesComeFromTheServerWithWhatThisUserAnsweredAndOpenTheirPractice() throws Exception {
        // this user did two questions of category 1 (one right); another user did three
        uploaded(server.store(), user.uid, "reading_category", "{\"type_id\": \"1\", \"position\": \"1\", \"learn\": "
                + "[{\"question_id\": \"1\", \"is_right\": \"1\"}, {\"question_id\": \"2\", \"is_right\": \"0\"}]}");
        // uid + 1000 belongs to another user, so its three answers must not count toward this
        // user's progress.
        uploaded(server.store(), user.uid + 1000, "reading_category", "{\"type_id\": \"1\", \"position\": \"2\", \"learn\": "
                + "[{\"question_id\": \"1\", \"is_right\": \"1\"}, {\"question_id\": \"2\", \"is_right\": \"1\"}, {\"question_id\": \"3\", \"is_right\": \"1\"}]}");
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class, mainIntent).setup().get();
        main.findViewById(R.id.ll_read_study).performClick();
        // The reading screen opens from the intent main started; its practice_with_type button
        // then opens the category grid.
        Activity reading = open(Shadows.shadowOf(main).getNextStartedActivity());
        reading.findViewById(R.id.practice_with_type).performClick();
        Activity activity = open(Shadows.shadowOf(reading).getNextStartedActivity());
        GridView grid = (GridView) activity.findViewById(R.id.subject_type_grideview);
        // The server supplies two categories.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // Category 1 shows the two questions this user answered; the other user's three do not
        // count.
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_finishNum)).getText().toString());
        // The progress text pairs this user's one right answer with the category's three
        // questions.
        assertEquals("正确1 共3题", ((TextView) first.findViewById(R.id.progress_view)).getText().toString());
        // A category this user has no answers in shows "Start".
        assertEquals("Start", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_finishNum)).getText().toString());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_exam_practice, next.getIntExtra("param_layout_res", 0));
        // Tapping category 1 opens its practice with typeId "1".
        assertEquals("1", next.getStringExtra("typeId"));
    }

    @Test
    public void answeredReadingTestEndsInAPerfectReport() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_exercise);
        intent.putExtra("passageId", 1);
        Activity exam = open(intent);
        // Next stays disabled until an answer is picked.
        assertFalse(exam.findViewById(R.id.btn_the_next).isEnabled());
        // Rows to click for each question: one row for each of the first two and rows 0 and 1 for
        // the third. These are the right answers for passage 1, so the report is perfect.
        int[][] rightRows = {{0}, {0}, {0, 1}};
        for (int[] rows : rightRows) {
            LinearLayout answers = (LinearLayout) exam.findViewById(R.id.answers_container_layout);
            for (int row : rows) {
                answers.getChildAt(row).performClick();
            }
            exam.findViewById(R.id.btn_the_next).performClick();
        }
        Intent report = Shadows.shadowOf(exam).getNextStartedActivity();
        assertNotNull(report);
        // allSize counts the passage's three questions.
        assertEquals(3, report.getIntExtra("allSize", 0));
        Activity reportView = open(report);
        assertEquals("PERFECT!", ((TextView) reportView.findViewById(R.id.tv_exam_status)).getText().toString());
    }

    @Test
    public void backFromTheFirstQuestionOpensThePassageEveryTime() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_exercise);
        intent.putExtra("passageId", 1);
        Activity exam = open(intent);
        for (int i = 0; i < 2; i++) {
            // On the first question, back opens the passage with is_look_original set instead of
            // moving away. Looping twice shows this happens each time, and the title still ends in
            // (1/3).
            exam.findViewById(R.id.btn_the_last).performClick();
            Intent passage = Shadows.shadowOf(exam).getNextStartedActivity();
            assertEquals(R.layout.fragment_reading_content, passage.getIntExtra("param_layout_res", 0));
            assertTrue(passage.getBooleanExtra("is_look_original", false));
        }
        assertTrue(((TextView) exam.findViewById(R.id.navi_title_text)).getText().toString().endsWith("(1/3)"));
    }

    @Test
    public void listeningQuestionsWaitForAChoiceAndEndInTheirReport() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_listening_practice);
        intent.putExtra("paragraphId", "5");
        // ShadowMediaPlayer prepares only sources it knows, so this registers the question audio
        // at 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://data.studyapp.example/audio/tpo1_conversation1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = open(intent);
        assertEquals("Why does the student go to the library?",
                ((TextView) activity.findViewById(R.id.question_desc)).getText().toString());
        // Reads the fragment's mediaPlayer field directly so the test can check whether it is
        // playing.
        MediaPlayer player = ((ExamListeningPracticeFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.examListenPracticeFragment)).mediaPlayer;
        View relisten = activity.findViewById(R.id.ll_restart);
        // The audio is already playing when the question shows, and the relisten button is laid
        // out with a height.
        assertTrue(relisten.isShown() && relisten.getHeight() > 0 && player.isPlaying());
        relisten.performClick(); // 重听 pauses the question's audio
        assertFalse(player.isPlaying());
        // Pausing the audio does not enable Next; choosing an answer does.
        assertFalse(activity.findViewById(R.id.btn_the_next).isEnabled());
        ((LinearLayout) activity.findViewById(R.id.answers_container_layout)).getChildAt(0).performClick();
        assertTrue(activity.findViewById(R.id.btn_the_next).isEnabled());
        activity.findViewById(R.id.btn_the_next).performClick();

        Intent report = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_report_view, report.getIntExtra("param_layout_res", 0));
        // This paragraph has a single question, so the report counts 1.
        assertEquals(1, report.getIntExtra("allSize", 0));
        Activity reportView = open(report);
        assertEquals("PERFECT!", ((TextView) reportView.findViewById(R.id.tv_exam_status)).getText().toString());
    }

    @Test
    public void theLearningSummaryKeepsItsReceiversWhileItsViewIsRecreated() throws Exception {
        // Hosts the summary in a plain FragmentActivity. Detaching and attaching it twice destroys
        // and recreates its view both times.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExamSummaryFragemnt summary = new ExamSummaryFragemnt();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        for (int i = 0; i < 2; i++) {
            host.getSupportFragmentManager().beginTransaction().detach(summary).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(summary).commitNow();
        }
        // After two recreations of the view the GO_MAIN_PAGE_ACTION broadcast still reaches the
        // summary, which finishes its host.
        host.sendBroadcast(new Intent("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION"));
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
    }
}
