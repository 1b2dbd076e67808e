package com.velvora.framework.coursedetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velvora.baselib.config.HostSetting;
import com.velvora.framework.util.CourseRouteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** A course tip opens the course detail; an unpaid course keeps its buy button (is_buy stays 0). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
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
    public void unpaidCourseKeepsItsBuyButton() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_introduction", "101");
        final CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();

        waitFor(() -> activity.buyStatus != null);
        assertEquals("托福听力精讲", activity.titleText.getText().toString());
        assertEquals(0, activity.buyStatus.is_buy);
        assertEquals(View.VISIBLE, activity.buyLayout.getVisibility());
    }
}
