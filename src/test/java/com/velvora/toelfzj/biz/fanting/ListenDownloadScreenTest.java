/*
 * Drives the listening-download screen from tap to file. Each test opens the screen through
 * FantingTestSupport and waits until its list shows three rows. It then taps a row and polls the
 * DownloadService manager's list for the record with that track's id. setUp signs in and reports
 * mounted external storage before any screen opens. tearDown stops the server and drops the cached
 * manager. Records are found with QuestionUtils.findDownloadByEId, so the test on 1001 and the one
 * on 1002 each follow their own row.
 */
package com.velvora.toelfzj.biz.fanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.http.HttpHandler;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.views.AppWarnDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The download screen: a TPO track tapped on its first page is downloaded into a file, with its transcript; on mobile data it asks first. */
@RunWith(RobolectricTestRunner.class)
public class ListenDownloadScreenTest {
    private FantingTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new FantingTestSupport();
        support.signIn();
        // Set before any screen opens, since the downloads in these tests are saved to external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private ListView openTpoPage() throws Exception {
        BaseActivity activity = support.open(R.layout.fragment_listen_download);
        // A one-element array lets the lambda hand the found list out, since a lambda may only
        // capture effectively final locals.
        final ListView[] list = new ListView[1];
        FantingTestSupport.waitFor("the TPO page with its tracks", () -> {
            list[0] = (ListView) activity.findViewById(R.id.lv_list);
            // The view and its adapter are looked up again each round, because neither may exist
            // or be filled until the page's reply is handled.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 3;
        });
        return list[0];
    }

    private void tap(ListView list, int position) {
        // Builds a row view straight from the adapter, with no layout pass, and clicks it with its
        // position as id, which reaches the list's item-click listener.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void tappedTrackIsDownloadedIntoAFile() throws Exception {
        ListView list = openTpoPage();
        tap(list, 0);

        FantingTestSupport.waitFor("the download", () -> {
            // Loops until the record for 1001 exists and is SUCCESS; a missing, running or failed
            // record keeps it polling until the ten-second limit.
            DownloadInfo info = QuestionUtils.findDownloadByEId("1001",
                    DownloadService.getDownloadManager(support.app).getDownloadList());
            return info != null && info.getState() == HttpHandler.State.SUCCESS;
        });
        DownloadInfo info = QuestionUtils.findDownloadByEId("1001",
                DownloadService.getDownloadManager(support.app).getDownloadList());
        // The path must lie in the app's listening folder, and the first four bytes must be the
        // RIFF header, so the served audio bytes were written, not an empty file.
        File file = new File(info.getFileSavePath());
        assertTrue(file.getPath(), file.getPath().contains("studyappListen"));
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII"));
        // the record is kept, so a new manager (the next start of the app) finds the file again
        java.lang.reflect.Field manager = DownloadService.class.getDeclaredField("downloadManager");
        manager.setAccessible(true);
        manager.set(null, null);
        assertEquals(HttpHandler.State.SUCCESS, QuestionUtils.findDownloadByEId("1001",
                DownloadService.getDownloadManager(support.app).getDownloadList()).getState());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConfirmation() throws Exception {
        ListView list = openTpoPage();
        // Switched after the page has loaded, so the listing came in on Wi-Fi and only the tap
        // meets mobile data.
        support.network(ConnectivityManager.TYPE_MOBILE);
        tap(list, 1);

        // The tap must show the warning dialog while no record for 1002 exists yet, so nothing is
        // downloaded before the answer.
        AppWarnDialog dialog = (AppWarnDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(QuestionUtils.findDownloadByEId("1002", DownloadService.getDownloadManager(support.app).getDownloadList()));

        // Confirming with btn_yes starts the download, which is then polled the same way as in the
        // Wi-Fi case.
        dialog.findViewById(R.id.btn_yes).performClick();
        FantingTestSupport.waitFor("the confirmed download", () -> {
            DownloadInfo info = QuestionUtils.findDownloadByEId("1002",
                    DownloadService.getDownloadManager(support.app).getDownloadList());
            return info != null && info.getState() == HttpHandler.State.SUCCESS;
        });
        // Checked only after the record reached SUCCESS, so the transcript must be stored by the
        // time the download counts as done.
        assertTrue("the track's transcript is kept", new LocalDataStore(support.app).hasLrc("1002"));
    }
}
