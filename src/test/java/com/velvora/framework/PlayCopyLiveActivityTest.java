package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.framework.download.DownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** An imitation-live lesson downloads and unpacks its PPT resources, turns pages with its audio, asks its questions. */
@RunWith(RobolectricTestRunner.class)
public class PlayCopyLiveActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void startServer() throws Exception {
        // the app's one DownloadManager outlives a test: no PPT counts as downloaded yet
        DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).clearDownload();
    }

    /** Waits in real time for the server's answers; each round moves the app's clock by step ms. */
    private static void waitFor(long step, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** The lesson as the lesson list opens it. */
    private static PlayCopyLiveActivity openLesson() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, "imitation_live", "302");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PlayCopyLiveActivity.class, intent).setup().get();
    }

    @Test
    public void lessonDownloadsAndUnpacksItsPptOnceThenShowsTheFirstPage() throws Exception {
        final PlayCopyLiveActivity activity = openLesson();

        waitFor(0, () -> activity.pages != null && activity.lastPraise > 0);

        String log = server.log().toString();
        assertTrue(log.contains("/lesson/bytype?lesson_id=302&lesson_type=imitation_live"));
        assertTrue(log.contains("/files/ppt_resources.zip"));
        assertTrue(new File(activity.pptFilePath, "img/page1.png").isFile());
        assertTrue(new File(activity.pptFilePath, "img/page2.png").isFile());
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        assertEquals("file://" + activity.pptFilePath + "/", page.baseUrl);
        assertTrue(page.data.contains("Listening: signposts"));
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals("TOEFL 听力仿直播 第2课", activity.courseNameView.getText().toString());
        // the first answer is shown as it is, without the praise animation
        assertEquals("12", activity.praiseText.getText().toString());
        assertEquals("35人在线", activity.outNumberText.getText().toString());

        // opened again, the lesson shows the pages it unpacked before
        final PlayCopyLiveActivity again = openLesson();
        waitFor(0, () -> again.pages != null);
        assertEquals(activity.pptFilePath, again.pptFilePath);
        assertEquals(1, server.log().toString().split("/files/ppt_resources.zip", -1).length - 1);
    }

    @Test
    public void audioClockTurnsThePageAndItsQuestionIsAnswered() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://courseapi.studyapp.example/files/copylive.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final PlayCopyLiveActivity activity = openLesson();
        waitFor(0, () -> activity.player != null);
        assertEquals(0, activity.pageIndex);

        // the page-turn event is at 3 s of the teacher's audio; the turned page asks its question
        waitFor(100, () -> activity.questionDialog != null && activity.questionDialog.isShowing());
        assertEquals(1, activity.pageIndex);
        assertTrue(activity.player.getCurrentPosition() >= 3000);
        assertTrue(Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("img/page2.png"));
        // the recorded chat line at 1 s came with the clock
        assertEquals("大家好", activity.messages.get(0).content);

        ViewGroup options = (ViewGroup) activity.questionDialog.findViewById(R.id.options_layout);
        options.getChildAt(0).performClick();
        final View submit = activity.questionDialog.findViewById(R.id.btn_submit);
        submit.performClick();

        final List<Map<String, Object>> answers = server.store().table("lesson_answers");
        waitFor(0, () -> !answers.isEmpty() && submit.getVisibility() == View.GONE);
        assertEquals("q2", answers.get(0).get("question_id"));
        assertEquals("A", answers.get(0).get("choice"));
        assertEquals("302", answers.get(0).get("lesson_id"));

        // the lesson again: the answered question comes back from the server with its stem, options and counts
        final PlayCopyLiveActivity again = openLesson();
        waitFor(100, () -> again.questionDialog != null && again.questionDialog.isShowing());
        assertEquals("Which word signals a contrast?", ((TextView) again.questionDialog.findViewById(R.id.tv_question_stem)).getText().toString());
        ViewGroup bars = (ViewGroup) again.questionDialog.findViewById(R.id.histogram_layout);
        assertEquals(2, bars.getChildCount());
        assertEquals(View.VISIBLE, again.questionDialog.findViewById(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, again.questionDialog.findViewById(R.id.btn_submit).getVisibility());
    }
}
