/*
 * Opens a recorded (delayed) lesson through FrameworkHelper.openLesson and checks what the player
 * loads and reports to the server. The Choreographer is paused before each test, and the local
 * waitFor moves the main looper 50 ms per round, so a never-ending animation cannot keep the
 * looper from going idle. The second test adds a progress row from another device to the server
 * store. It expects the player to finish and the course tab to show a warning dialog.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velvora.login.widget.AppWarnDialog;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** A recorded lesson opened from FrameworkHelper reports itself to the server and loads its pages. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void startServer() throws Exception {
        // the question button "breathes" without end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Unlike CourseServer.waitFor, each round moves the main looper's clock by 50 ms so timed
     * messages come due; on timeout it returns without failing and leaves the assertions to
     * report.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void recordedLessonReportsProgressAndLoadsItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, "delayed", "301");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final PlayRecordActivity activity = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();

        waitFor(() -> activity.pages != null);

        // Opening the lesson must have written a lesson_progress row for 301 and requested the
        // delayed lesson's data by type.
        assertEquals("301", server.store().table("lesson_progress").get(0).get("lesson_id"));
        assertTrue(server.log().toString(), server.log().toString().contains("/lesson/bytype?lesson_id=301&lesson_type=delayed"));
        // The server's lesson gives two pages and two events, and its question q1 is the current
        // one once loaded.
        assertEquals(2, activity.pages.size());
        assertEquals(2, activity.events.size());
        assertEquals("TOEFL 阅读精讲 第1课", activity.titleView.getText().toString());
        assertEquals("q1", activity.currentQuestion.question_id);
    }

    /** One device per account: a lesson opened on another device closes this one, and the course tab warns. */
    @Test
    public void lessonOpenedOnAnotherDeviceClosesThePlayerAndTheCourseTabWarns() throws Exception {
        // The course tab is opened first so that it exists to show the warning when the player
        // closes.
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab0).performClick();
        // Opened from main, so the intent is read from main's shadow.
        FrameworkHelper.openLesson(main, "delayed", "301");
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        final PlayRecordActivity activity = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();
        waitFor(() -> activity.pages != null);

        // the same account opens a lesson on another device
        Map<String, Object> other = new HashMap<String, Object>();
        // The added row differs from this device's progress by lesson and by device_id.
        other.put("lesson_id", "302");
        other.put("uid", "0");
        other.put("device_id", "other-device");
        server.store().table("lesson_progress").add(other);
        // Moves the clock 10 s so the player's delayed or repeated work comes due and can see the
        // new row.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppWarnDialog);

        // The player closes itself, and the warning's text begins with the message that the
        // account has signed in to a lesson on another device.
        assertTrue(activity.isFinishing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.velvora.toelfzj.R.id.tv_content);
        assertTrue(message.getText().toString().startsWith("你的账号已在另一台设备登录课堂"));
    }
}
