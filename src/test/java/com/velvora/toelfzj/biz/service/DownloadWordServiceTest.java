/*
 * Starts DownloadWordService against MainTestServer and records the status extra of each progress
 * broadcast it sends, in arrival order. The test waits until a done (2) or failed (-1) status
 * arrives, then checks the first status is 1 and the last is 2.
 */
package com.velvora.toelfzj.biz.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The word update that the offline screen starts: DownloadWordService asks /word/news for the
 * words changed since the last update and tells the screen how far it got (1 started, 2 done).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWordServiceTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Statuses in the order received; a broadcast without the extra adds 0.
     */
    private final List<Integer> states = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter("com.velvora.word.download.action"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wordUpdateReportsItsStartAndEnd() throws Exception {
        Intent intent = new Intent(app, DownloadWordService.class).putExtra("request", true);
        // create then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadWordService.class, intent).create().startCommand(0, 1);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stopping on -1 as well ends the wait at once on failure, so the assertion on the
                // last status fails instead of a timeout.
                return states.contains(2) || states.contains(-1);
            }
        });
        assertEquals(Integer.valueOf(1), states.get(0));
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));
    }
}
