package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvora.baselib.config.HostSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** An imitation-live lesson loads its PPT, events and recorded chat, and polls its praise count. */
@RunWith(RobolectricTestRunner.class)
public class PlayCopyLiveActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void imitationLiveLessonLoadsPagesAndPraise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, "imitation_live", "302");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final PlayCopyLiveActivity activity = Robolectric.buildActivity(PlayCopyLiveActivity.class, intent).setup().get();

        waitFor(() -> activity.pages != null && activity.lastPraise > 0);

        assertTrue(server.log().toString().contains("/lesson/bytype?lesson_id=302&lesson_type=imitation_live"));
        assertEquals(2, activity.pages.size());
        assertEquals(2, activity.events.size());
        assertEquals(1, activity.allMessages.size());
        assertEquals("TOEFL 阅读精讲 第1课", activity.courseNameView.getText().toString());
        // the first answer is shown as it is, without the praise animation
        assertEquals("12", activity.praiseText.getText().toString());
        assertEquals("35人在线", activity.outNumberText.getText().toString());
    }
}
