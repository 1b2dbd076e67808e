/*
 * Drives the reading pretest screen against a StandInServer that is started fresh for each test on
 * port 0 and stopped afterwards. Each test registers a student in the server's store, saves that
 * student as the app's logged-in user, and opens BaseActivity with the fragment_test_read_main
 * layout. Two tests seed the per-user read_time_ preference so the 30 minutes are almost spent.
 * One expects a single READING row in pretest_reports; the other expects the stored time to be 0
 * after the activity is torn down. The third copies the server's data to a temporary directory,
 * removes the first reading question's text and sets the standin.data property to that copy before
 * checking that four options are shown.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** Job d: the reading pretest counts down what is left of its 30 minutes (the time already spent
 * is kept per user) and, when it runs out, reports the timeout, which ends the test. */
@RunWith(RobolectricTestRunner.class)
public class TestReadMainFragmentTest {
    /**
     * Assigned anew in startServer and stopped in stopServer, so each test has its own server and
     * store of users and tables.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the result of useForApp is what is kept and
        // later stopped.
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        // Removes the property named by HostSetting.PROPERTY so that no later test sees this
        // class's host setting.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void timeLeftRunsOutIntoTimeoutReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        standin.server.Store.User user = server.store().addUser("13800000001", null, "student", "secret1");
        // Saving the store's login result for this user gives UserInfo the userId that the
        // read_time_ key is built from.
        UserInfo.getInstance(context).saveUserInfo(user.toMap(), server.store().login(user), "0");
        // 29 min 58 s of the 30 were spent before: two seconds are left
        PrefsUtil.putLong(context, "read_time_" + UserInfo.getInstance(context).userId, 30 * 60 * 1000L - 2000L);
        Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(context, R.layout.fragment_test_read_main)).setup();

        List<Map<String, Object>> reports = server.store().table("pretest_reports");
        // Polls for up to 10 s of wall time, advancing the main looper one second per pass so the
        // countdown's posted ticks can run. With 2000 ms left, about two passes should use the
        // time up and produce the report.
        long end = System.currentTimeMillis() + 10000;
        while (reports.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, reports.size());
        assertEquals("READING", reports.get(0).get("learning_type"));
    }

    @Test
    public void timeRunOutIsNotBankedForTheNextTest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        standin.server.Store.User user = server.store().addUser("13800000001", null, "student", "secret1");
        UserInfo.getInstance(context).saveUserInfo(user.toMap(), server.store().login(user), "0");
        // The key read back at the end must be exactly the one seeded, so it is built once from
        // the logged-in userId.
        String key = "read_time_" + UserInfo.getInstance(context).userId;
        // one second of the 30 minutes is left, and this test outlasts it
        PrefsUtil.putLong(context, key, 30 * 60 * 1000L - 1000L);
        ActivityController<BaseActivity> test = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(context, R.layout.fragment_test_read_main)).setup();
        // Both the real 1.5 s sleep and the 2 s of looper time are longer than the 1000 ms left,
        // so the countdown has run out before teardown.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Pausing, stopping and destroying the activity is the lifecycle path on which the time
        // spent would be written back. The default of -1 would show that the key was missing, so
        // only a stored 0 passes.
        test.pause().stop().destroy();
        assertEquals(0L, PrefsUtil.getLong(context, key, -1L));
    }

    @Test
    public void questionWithNoTextStillShowsItsOptions() throws Exception {
        // a copy of the stand-in's data whose first reading question has no question_text
        File data = Files.createTempDirectory("standin").toFile();
        // listFiles returns null when the directory does not exist, so this test needs
        // stubs/standin/data relative to the working directory.
        for (File file : new File("stubs/standin/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        JSONObject tasks = JSON.parseObject(
                new String(Files.readAllBytes(new File(data, "tasks.json").toPath()), "UTF-8"));
        // Only the first entry of pretest.READING loses question_text; fastjson then writes the
        // whole of tasks.json back to the copy.
        tasks.getJSONObject("pretest").getJSONArray("READING").getJSONObject(0).remove("question_text");
        Files.write(new File(data, "tasks.json").toPath(), tasks.toJSONString().getBytes("UTF-8"));
        System.setProperty("standin.data", data.getPath());
        // The finally block clears standin.data even when an assertion fails, so the property does
        // not outlive this test.
        try {
            Context context = RuntimeEnvironment.getApplication();
            standin.server.Store.User user = server.store().addUser("13800000001", null, "student", "secret1");
            UserInfo.getInstance(context).saveUserInfo(user.toMap(), server.store().login(user), "0");
            BaseActivity test = Robolectric.buildActivity(BaseActivity.class,
                    BaseActivity.createIntent(context, R.layout.fragment_test_read_main)).setup().get();

            ViewGroup options = (ViewGroup) test.findViewById(R.id.ll_checkbox_layout);
            // Waits up to 10 s, in 100 ms looper steps, for ll_checkbox_layout to get children;
            // four option views are expected even though the question has no text.
            long end = System.currentTimeMillis() + 10000;
            while (options.getChildCount() == 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(4, options.getChildCount());
        } finally {
            System.clearProperty("standin.data");
        }
    }
}
