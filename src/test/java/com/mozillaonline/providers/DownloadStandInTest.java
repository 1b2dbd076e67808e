/*
 * Runs a DownloadManager request end to end against a local HTTP server that serves 20000 bytes at
 * /files/exp.pdf and a 404 anywhere else. The test registers a receiver for the download-complete
 * broadcast, enqueues the request and runs the main looper until an id arrives. It then reads the
 * download's row through query, compares the file on disk with the served bytes, and checks that
 * remove deletes both the file and the row. The app.server property points requests at the server
 * during the test and is cleared afterwards.
 */
package com.mozillaonline.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The download provider stand-in writes the file it fetched, lists it as done, announces it, and removes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStandInTest {
    /**
     * Filled with (byte) i, so a dropped or misplaced byte changes the content; for example, 256
     * wraps to 0 and 300 to 44.
     */
    private static final byte[] PDF = new byte[20000];
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < PDF.length; i++) {
            PDF[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only this exact path gets the content. For the 404, a length of -1 tells the
                // server to send no body.
                int status = exchange.getRequestURI().getPath().equals("/files/exp.pdf") ? 200 : 404;
                exchange.sendResponseHeaders(status, status == 200 ? PDF.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (status == 200) {
                    out.write(PDF);
                }
                out.close();
            }
        });
        server.start();
        System.setProperty("app.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Test
    public void enqueuedFileIsWrittenListedAnnouncedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Long> completed = new ArrayList<Long>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id comes from the extra_download_id extra; if the extra is missing it reads
                // as 0.
                completed.add(intent.getLongExtra("extra_download_id", 0));
            }
        }, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
        DownloadManager manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://files.example.test/files/exp.pdf"));
        // The test later checks that local_filename ends in exactly this name, so the file must
        // not be renamed.
        request.setDestinationInExternalPublicDir("easyjie", "1_exp.pdf");
        long id = manager.enqueue(request);

        long deadline = System.currentTimeMillis() + 10000;
        // Waits for the broadcast rather than the status, so the row must already show success
        // when the receiver has run.
        while (completed.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // completed.get(0) throws if nothing arrived within 10 seconds, and the test fails there.
        assertEquals(id, (long) completed.get(0));
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        assertTrue(cursor.moveToNext());
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, cursor.getInt(cursor.getColumnIndex("status")));
        // bytes_so_far must equal the full length served, not only part of it.
        assertEquals(PDF.length, cursor.getLong(cursor.getColumnIndex("bytes_so_far")));
        File file = new File(cursor.getString(cursor.getColumnIndex("local_filename")));
        assertEquals("1_exp.pdf", file.getName());
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));

        // remove returns the number of downloads removed, so 1 means only this one.
        assertEquals(1, manager.remove(id));
        assertFalse(file.exists());
        assertFalse(manager.query(new DownloadManager.Query().setFilterById(id)).moveToNext());
    }
}
