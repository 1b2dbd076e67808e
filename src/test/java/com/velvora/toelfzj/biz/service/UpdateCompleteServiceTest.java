/*
 * Checks that UpdateCompleteService opens the package installer only for the download whose id is
 * stored under "downloadId". Each test gets its own StandInServer, which the app is pointed at and
 * which is torn down afterwards. The download helper enqueues a download, stores either its id or
 * a different one, creates the service, waits up to ten seconds for the download to succeed, and
 * then runs the main looper in short steps, looking for a started activity.
 */
package com.velvora.toelfzj.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.mozillaonline.providers.DownloadManager;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * The app update: the settings screen stores the id of the download it started and starts
 * UpdateCompleteService, which opens the installer when that download completes.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCompleteServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing app.server after stopping keeps a later test from sending its requests to this
        // stopped server.
        System.clearProperty("app.server");
    }

    private Intent download(boolean ours) throws Exception {
        DownloadManager downloads = new DownloadManager(app.getContentResolver(), app.getPackageName());
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://ad.studyapp.example/ad/image/101.png")));
        // id + 1 is never the enqueued download's id, so in that case the service's stored id and
        // the completed download do not match.
        PrefsUtil.putLong(app, "downloadId", ours ? id : id + 1);
        // The id is stored before the service is created, so the service sees it from the start.
        Robolectric.buildService(UpdateCompleteService.class).create();
        // Ten-second deadline; if the download never succeeds, the loop still ends and the
        // activity search below runs anyway.
        long end = System.currentTimeMillis() + 10000;
        while (status(downloads, id) != DownloadManager.STATUS_SUCCESSFUL && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the completion broadcast follows the status from the download's thread
        Intent started = null;
        // Up to 30 rounds of 50 ms real sleep plus 100 ms of looper time, about 1.5 s real and 3 s
        // of looper time, which is also the whole window in which the negative test must see
        // nothing started.
        for (int i = 0; i < 30 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    private static int status(DownloadManager downloads, long id) {
        // Reads the status column of the single row that the id filter selects.
        Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id));
        cursor.moveToFirst();
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        cursor.close();
        return status;
    }

    @Test
    public void completedUpdateOpensTheInstaller() throws Exception {
        Intent install = download(true);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type is what makes the view intent open the package installer rather than
        // another viewer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file", install.getData().getScheme());
    }

    @Test
    public void anotherDownloadOpensNothing() throws Exception {
        assertNull(download(false));
    }
}
