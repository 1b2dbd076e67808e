/*
 * Each test starts a StandInServer, points the app at it with useForApp and HostSetting.apply, and
 * afterwards clears the HostSetting property and stops the server. The one test stores a READING
 * report in pretest_reports and opens the learning-progress layout in a BaseActivity. It then
 * idles the main looper until the clearance block shows, and checks that the listening page lists
 * none of the stored reports.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

/** Job b: the learning progress lists the test reports of /user/stats and fills the clearance
 * figures of /tasks/clearinfo, each page for its own learning type. */
@RunWith(RobolectricTestRunner.class)
public class LearningProcessContentFragmentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        // The system property is cleared before the server stops, so a later test in the same JVM
        // does not pick up this server's host setting.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void listeningPageShowsOnlyListeningReports() throws Exception {
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("learning_type", "READING");
        report.put("title", "测评报告");
        report.put("score", "20");
        server.store().table("pretest_reports").add(report);

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_learnprocess)).setup().get();
        // The loop gives the asynchronous requests up to ten seconds: each pass runs the queued
        // main-looper work and sleeps 20 ms so responses can arrive and fill the views. If the
        // block never shows, the loop ends at the deadline and the last assertion fails.
        long end = System.currentTimeMillis() + 10000;
        View clearance = activity.findViewById(R.id.ll_clearance);
        while (clearance.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // page 0 is listening: the reading report is not listed there
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_test_reports)).getChildCount());
        assertEquals(View.VISIBLE, clearance.getVisibility());
    }
}
