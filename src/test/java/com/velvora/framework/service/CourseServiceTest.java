/*
 * Drives CourseService through its bundle update against the CourseServer rule and reads the
 * results from the application's BundleStore singleton. The first test lets MainActivity3 start
 * the service, replays that start intent into a Robolectric-built service, and waits until a
 * bundle path is stored. The second test calls downloadBundle directly with an MD5 that does not
 * match the file. It then checks that no path or timestamp is stored and nothing is unpacked.
 */
package com.velvora.framework.service;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.velvora.framework.CourseServer;
import com.velvora.framework.service.bundle.BundleStore;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The course bundle update: version check, download, MD5 check, unzip. */
@RunWith(RobolectricTestRunner.class)
public class CourseServiceTest {
    @Rule
    public final CourseServer server = new CourseServer();

    /** The tab screen starts the service, as the system would from its startService. */
    @Test
    public void newerBundleIsDownloadedCheckedAndUnzipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final BundleStore store = BundleStore.getInstance(app);
        Robolectric.buildActivity(MainActivity3.class).setup();
        Intent started;
        // Started services are queued in order, and the loop drains them until CourseService's
        // intent turns up. If none matches, getNextStartedService returns null and the loop ends
        // with a NullPointerException instead of hanging.
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (!CourseService.class.getName().equals(started.getComponent().getClassName()));
        // Calls onStartCommand as the system would, with flags 0 and start id 1, on a service
        // built from the replayed intent.
        Robolectric.buildService(CourseService.class, started).create().startCommand(0, 1);
        waitFor(() -> !TextUtils.isEmpty(store.getBundlePath()));

        assertTrue(store.getBundlePath(), store.getBundlePath().endsWith("/class"));
        assertTrue(new File(store.getBundlePath(), "index.android.bundle").isFile());
        assertEquals(2, store.getTimestamp());
    }

    @Test
    public void bundleWithWrongMd5IsNotUnzipped() throws Exception {
        final BundleStore store = BundleStore.getInstance(RuntimeEnvironment.getApplication());
        final CourseService service = Robolectric.buildService(CourseService.class).create().get();
        service.downloadBundle("https://bundle.studyapp.example/files/class.zip", "0123456789abcdef0123456789abcdef");
        // Waits both for the zip request to reach the server log and for downloading to clear, so
        // the checks run only after the download and its MD5 comparison have finished.
        waitFor(() -> server.log().toString().contains("class.zip") && !service.downloading);
        // One more pass of the main looper runs any work the service posted back after the
        // download.
        ShadowLooper.idleMainLooper();

        assertEquals("", store.getBundlePath());
        assertEquals(0, store.getTimestamp());
        assertTrue(!new File(service.cachePath, "class").exists());
    }
}
