/*
 * Checks DeviceWatcher's one-device-per-account rule against the CourseServer rule. It switches
 * the stored device id between two values and records, in order, what the listener hears.
 * checkDevice answers with a verification for a lesson, and checkMoreDevices answers with a
 * conflict once a lesson's progress row carries another device id. The listener belongs to the
 * shared singleton, so it is cleared after each test.
 */
package com.velvora.framework.util;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velvora.framework.CourseServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** One device per account: a lesson opened on a second device ends the lesson on the first. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWatcherTest {
    @Rule
    public final CourseServer server = new CourseServer();
    private final List<String> heard = new ArrayList<String>();

    @After
    public void stopServer() {
        DeviceWatcher.getInstance(RuntimeEnvironment.getApplication()).setListener(null);
    }

    /**
     * Rewrites device_id in the watcher context's device_preferences, so one process can act as
     * either device in turn. commit writes the value before the next watcher call.
     */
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
        // No listener event marks this step, so the test waits for the request to reach the
        // server, then pumps the main looper so any callback lands before it asserts that only one
        // event was heard.
        waitFor(() -> server.log().toString().contains("/user/course"));
        ShadowLooper.idleMainLooper();
        assertEquals("[verified]", heard.toString());

        // the same account opens a lesson on another device
        useDevice(watcher, "device-b");
        watcher.checkDevice("302");
        waitFor(() -> heard.size() == 2);

        // Back on the first device, the next check finds a lesson row last written by the second
        // device.
        useDevice(watcher, "device-a");
        watcher.checkMoreDevices();
        waitFor(() -> heard.size() == 3);
        assertEquals("[verified, verified, conflict]", heard.toString());
        // The second progress row, written by the check for lesson 302, keeps device-b as its
        // device id.
        assertEquals("device-b", server.store().table("lesson_progress").get(1).get("device_id"));
    }
}
