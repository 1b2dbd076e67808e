/*
 * Walks from the main screen's course tab to a lesson's homework list and then to the course
 * new-word screen, with MainTestServer serving the data to a signed-in user. openLesson goes
 * through My courses, the unfinished homework and the lesson. openFromTheLesson taps the lesson's
 * word question, whose broadcast starts the word screen. At each step startNext builds the
 * activity from the intent the previous screen started. The tests check adding a word to the
 * new-word book through NewWordDao, posting the finished word question to the server's
 * lesson_answers table, and the lesson-end event that leads to a server request about the lesson.
 */
package com.velvora.toelfzj.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.framework.PlayRecordActivity;
import com.velvora.framework.coursedetail.LessonDetailActivity;
import com.velvora.framework.coursedetail.UnFinishHomeworkActivity;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import standin.server.StandInServer;

/** A lesson's word question: its broadcast opens the course words, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseNewWordsTest {
    /**
     * Owns the StandInServer for the whole test; tearDown ends it through stop.
     */
    private MainTestServer standIn;
    private StandInServer server;
    private Context app;
    /**
     * The user id saved by MainTestServer.login, so NewWordDao lookups are made for this user
     * only.
     */
    private int uid;

    @Before
    public void setUp() throws Exception {
        standIn = new MainTestServer();
        server = standIn.server;
        HostSetting.apply();
        app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        uid = UserInfo.getInstance(app).userId;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Takes the next activity the application started and checks its class. It then builds and
     * sets up that activity from the same intent, so the activity receives its extras.
     */
    private <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** From the course tab: My courses, the unfinished homework, the lesson with its homework list. */
    private LessonDetailActivity openLesson() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // Tab 0 is the course tab. Its views appear only after a server reply, so each tap below
        // first waits for the view it needs.
        main.findViewById(R.id.tv_main3_tab0).performClick();
        MainTestServer.waitFor(() -> main.findViewById(com.velvora.framework.R.id.ll_course_my_course) != null);
        main.findViewById(com.velvora.framework.R.id.ll_course_my_course).performClick();
        MainTestServer.waitFor(() -> main.findViewById(com.velvora.framework.R.id.tv_unfinished_homework_link) != null);
        main.findViewById(com.velvora.framework.R.id.tv_unfinished_homework_link).performClick();
        UnFinishHomeworkActivity homework = startNext(UnFinishHomeworkActivity.class);
        ExpandableListView lessons = (ExpandableListView) homework.findViewById(com.velvora.framework.R.id.list_view);
        MainTestServer.waitFor(() -> lessons.getExpandableListAdapter().getGroupCount() == 1);
        // The click at position 1 starts LessonDetailActivity, which startNext then builds.
        lessons.performItemClick(null, 1, 0);

        LessonDetailActivity lesson = startNext(LessonDetailActivity.class);
        ListView questions = (ListView) lesson.findViewById(com.velvora.framework.R.id.list_view);
        // The lesson lists two questions; the row at position 1 is the one these tests use as the
        // word question.
        MainTestServer.waitFor(() -> questions.getAdapter().getCount() == 2);
        return lesson;
    }

    /** The lesson's word question, whose broadcast (FrameworkHelper.openHomeworkByType) the receiver turns into the course words. */
    private BaseActivity openFromTheLesson() throws Exception {
        ListView questions = (ListView) openLesson().findViewById(com.velvora.framework.R.id.list_view);
        // The word question answers with a broadcast, and idling the main looper lets the receiver
        // run and start the next activity.
        questions.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(R.layout.fragment_course_new_word, started.getIntExtra("param_layout_res", 0));
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mylistview);
        // The words load asynchronously, so the test waits until the adapter exists and has rows.
        MainTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void lessonWordQuestionOpensTheWordsAndOneIsAddedToTheNewWordBook() throws Exception {
        BaseActivity activity = openFromTheLesson();
        // Removes every character except digits and slashes, so the title reduces to its "1/1"
        // counter whatever text surrounds it.
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.navi_title_text)).getText().toString().replaceAll("[^0-9/]", ""));
        ListView list = (ListView) activity.findViewById(R.id.mylistview);
        ListAdapter adapter = list.getAdapter();
        // a header row per initial, then its words: A abandon M migrate S sediment
        assertEquals(6, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("abandon", ((TextView) row.findViewById(R.id.tv_word)).getText().toString());
        assertFalse(NewWordDao.getInstance(app).isNewWord("abandon", uid));

        // tapping the word opens its detail, with the button that adds it to the new-word book
        list.performItemClick(row, 1, 1);
        // The row is built again after the click so it shows the expanded state the adapter now
        // holds.
        row = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_new_word_detail).getVisibility());
        row.findViewById(R.id.iv_add_word).performClick();
        assertTrue(NewWordDao.getInstance(app).isNewWord("abandon", uid));
        // Once the word is added, a rebuilt row has no click listener on the add button, so the
        // same word cannot be added a second time.
        assertFalse(adapter.getView(1, null, list).findViewById(R.id.iv_add_word).hasOnClickListeners());
        // Only the tapped word enters the book; migrate stays out of it.
        assertFalse(NewWordDao.getInstance(app).isNewWord("migrate", uid));
    }

    @Test
    public void finishingSendsTheWordQuestionAsDoneAndCloses() throws Exception {
        BaseActivity activity = openFromTheLesson();
        // The screen finishes at once, while the answer upload arrives later, which is why the
        // test waits on the table.
        activity.findViewById(R.id.ll_random_test).performClick();
        assertTrue(activity.isFinishing());
        // This is the store's live list, so the lambda sees the row once the post lands.
        final List<Map<String, Object>> answers = server.store().table("lesson_answers");
        MainTestServer.waitFor(() -> !answers.isEmpty());
        assertEquals("Q7", answers.get(0).get("question_id"));
        assertEquals("1001", answers.get(0).get("lesson_id"));
        // The posted row names question Q7, lesson 1001 and type "2".
        assertEquals("2", answers.get(0).get("type"));
    }

    @Test
    public void aLessonPlayedFromTheLessonDetailIsCheckedForRating() throws Exception {
        LessonDetailActivity lesson = openLesson();
        // Tapping the course row starts PlayRecordActivity.
        lesson.findViewById(com.velvora.framework.R.id.rl_course).performClick();
        assertEquals(PlayRecordActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the player posts this when the lesson ends
        EventBus.getDefault().post(new CommentDialogData("1001"));
        // The request is made off the main thread, so the server log is polled until the lesson's
        // underway call shows up.
        MainTestServer.waitFor(() -> server.log().toString().contains("/lesson/underway?lesson_id=1001"));
        assertTrue(server.log().toString().contains("/lesson/underway?lesson_id=1001"));
    }
}
