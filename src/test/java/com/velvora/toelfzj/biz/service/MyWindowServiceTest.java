/*
 * Runs TaskPullMsgService for a logged-in user against MainTestServer, catches the MyWindowService
 * start it asks for, and starts that service by hand to check the window shows and, 30 s later, is
 * gone with every bell marked shown. The other test starts the window service without any stored
 * bell and expects no window. After each test the small window is removed, since MyWindowManager
 * is used through static methods.
 */
package com.velvora.toelfzj.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvora.framework.util.CourseBellStore;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.views.MyWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The course-bell window: started by the task poll (TaskPullMsgService) for the lessons of the
 * user's courses, as PollingUtils.startWindowService starts it, it shows
 * the lessons not yet shown, and 30 s later marks them shown and takes the window down.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWindowServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeWindow() {
        MyWindowManager.removeSmallWindow(app);
    }

    private void start(Intent intent) {
        Robolectric.buildService(MyWindowService.class, intent).create().startCommand(0, 1);
        // Idling runs the work onStartCommand posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(boolean isShow) {
        // the intent of PollingUtils.startWindowService
        start(new Intent(app, MyWindowService.class).putExtra("isShow", isShow));
    }

    @Test
    public void taskPollShowsTheLessonsOfMyCoursesThenMarksThemShown() throws Exception {
        MainTestServer server = new MainTestServer();
        try {
            MainTestServer.login(app);
            // Robolectric records the services TaskPullMsgService starts instead of running them;
            // the test reads them with getNextStartedService.
            Robolectric.buildService(TaskPullMsgService.class).create().startCommand(0, 1);
            final Intent[] window = new Intent[1];
            // The one-element array lets the lambda keep the intent it popped; since
            // getNextStartedService removes each one, other services started first are skipped
            // until MyWindowService's appears.
            MainTestServer.waitFor(() -> (window[0] = shadowOf(app).getNextStartedService()) != null
                    && MyWindowService.class.getName().equals(window[0].getComponent().getClassName()));
            // The poll stores the bells before the window starts; the first unshown one is lesson
            // 2001.
            assertEquals("2001", CourseBellStore.getUnshownBells(app).get(0).lessons.lesson_id);
            start(window[0]);
            assertTrue(MyWindowManager.isWindowShowing());

            // 31 s of looper time passes the 30 s delay after which the window is taken down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertFalse(MyWindowManager.isWindowShowing());
            assertEquals(0, CourseBellStore.getUnshownBells(app).size());
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void noWindowWhenEveryLessonWasShown() {
        // No task poll has run, so no unshown bell is stored and the start with isShow true shows
        // nothing.
        start(true);
        assertFalse(MyWindowManager.isWindowShowing());
    }
}
