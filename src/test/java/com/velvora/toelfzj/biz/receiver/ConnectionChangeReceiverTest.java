/*
 * Checks the network receiver by faking the active network in Robolectric, broadcasting
 * CONNECTIVITY_ACTION and draining the main looper, then counting the EventResumeDownload events
 * that reached the default EventBus. The test object registers itself on the bus before each test
 * and unregisters after, so its onEvent handler collects events into a list that belongs to that
 * test alone.
 */
package com.velvora.toelfzj.biz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velvora.toelfzj.Models.EventResumeDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The network receiver that MyApplication registers at start: on Wi-Fi the listening downloads go on and
 * the screens hear of it; on a mobile network they are stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent; JUnit builds a new instance for each test method, so every test starts
     * with an empty list.
     */
    private final List<EventResumeDownload> events = new ArrayList<EventResumeDownload>();

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus of this package finds handlers by the name onEvent and their parameter type, so
     * this public method gets each EventResumeDownload posted while the test is registered.
     */
    public void onEvent(EventResumeDownload event) {
        events.add(event);
    }

    private void connect(int type) {
        // A connected NetworkInfo of the given type (TYPE_WIFI or TYPE_MOBILE), subtype 0, marked
        // available, becomes the active network the receiver reads.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; idling it runs onReceive before the
        // assertions look at the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiResumesTheDownloads() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, events.size());
        assertTrue(events.get(0).resume);
    }

    @Test
    public void mobileNetworkResumesNothing() {
        connect(ConnectivityManager.TYPE_MOBILE);
        // Zero events means the mobile case posts no EventResumeDownload at all, not even one with
        // resume false.
        assertEquals(0, events.size());
    }
}
