package com.velvora.framework.easyLab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** A push tip "course_type" opens Easy Lab, which lists the courses of that type from the server. */
@RunWith(RobolectricTestRunner.class)
public class EasyLabListActivityTest {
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

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void courseTypeTipListsItsCourses() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_type", "3");
        final EasyLabListActivity activity = Robolectric.buildActivity(EasyLabListActivity.class, intent).setup().get();

        waitFor(() -> activity.courses != null);
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("托福听力精讲", activity.courses.get(0).course_name);
    }
}
