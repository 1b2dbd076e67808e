package com.velvora.framework.courseConsult;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velvora.baselib.config.HostSetting;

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

/** The consult page shows the title of the consult that it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class CourseConsultActivityTest {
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
    public void consultPageShowsItsTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseConsultActivity.class)
                .putExtra("consult_id", "5");
        final CourseConsultActivity activity = Robolectric.buildActivity(CourseConsultActivity.class, intent).setup().get();

        waitFor(() -> activity.titleText.getText().length() > 0);
        assertEquals("课程咨询", activity.titleText.getText().toString());
    }
}
