package com.velvora.toelfzj.biz.write;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** The writing bank: its first tab lists the integrated-writing classes from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WritePracticeMainFragmentTest {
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

    @Test
    public void listsTheIntegratedClasses() throws Exception {
        Activity activity = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_write_practice_main)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_write);
        long end = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, grid.getAdapter().getCount());
    }
}
