package com.velvora.framework.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velvora.baselib.config.HostSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** One device per account: a lesson opened on a second device ends the lesson on the first. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWatcherTest {
    private StandInServer server;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        DeviceWatcher.getInstance(RuntimeEnvironment.getApplication()).setListener(null);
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

    private static void useDevice(DeviceWatcher watcher, String deviceId) {
        watcher.context.getSharedPreferences("device_preferences", Context.MODE_PRIVATE).edit()
                .putString("device_id", deviceId).commit();
    }

    @Test
    public void lessonOpenedOnAnotherDeviceRaisesConflict() throws Exception {
        final DeviceWatcher watcher = DeviceWatcher.getInstance(RuntimeEnvironment.getApplication());
        watcher.setListener(new DeviceWatcher.Listener() {
            @Override
            public void onDeviceVerified() {
                heard.add("verified");
            }

            @Override
            public void onDeviceConflict() {
                heard.add("conflict");
            }
        });

        useDevice(watcher, "device-a");
        watcher.checkDevice("301");
        waitFor(() -> heard.size() == 1);
        watcher.checkMoreDevices();
        waitFor(() -> server.log().toString().contains("/user/course"));
        ShadowLooper.idleMainLooper();
        assertEquals("[verified]", heard.toString());

        // the same account opens a lesson on another device
        useDevice(watcher, "device-b");
        watcher.checkDevice("302");
        waitFor(() -> heard.size() == 2);

        useDevice(watcher, "device-a");
        watcher.checkMoreDevices();
        waitFor(() -> heard.size() == 3);
        assertEquals("[verified, verified, conflict]", heard.toString());
        assertEquals("device-b", server.store().table("lesson_progress").get(1).get("device_id"));
    }
}
