package com.velvora.framework.theMaster;

import static org.junit.Assert.assertEquals;

import com.velvora.baselib.config.HostSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** The teacher list fills its four tabs from the page "course_the_masters". */
@RunWith(RobolectricTestRunner.class)
public class TheMasterListActivityTest {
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
    public void teachersAreListed() throws Exception {
        final TheMasterListActivity activity = Robolectric.buildActivity(TheMasterListActivity.class).setup().get();

        waitFor(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() > 0);
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals("王老师", activity.mastersTab0.get(0).item_data.teacher_name);
    }
}
