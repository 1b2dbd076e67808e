/*
 * Starts OfflineDataService with isFromMain set to "1" after MainTestServer.login. It waits on the
 * default EventBus for the SyncMessageEvent the service posts at the end. The test then checks
 * that the event carries the same from-main flag, that the static isSyncing flag is cleared, and
 * that the word_update_complete preference is set. setUp logs in and registers on the bus before
 * the test starts the service, and tearDown unregisters and stops the server.
 */
package com.velvora.toelfzj.offlineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.utils.PrefsUtil;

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

import de.greenrobot.event.EventBus;

/**
 * The word sync that the new-word book and the word screens start: OfflineDataService sends the
 * word progress, then fetches the word groups, and tells the caller it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataServiceTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<SyncMessageEvent> events = new ArrayList<SyncMessageEvent>();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        // The user is logged in on the app before any sync starts.
        MainTestServer.login(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Called by EventBus for each SyncMessageEvent. The list is synchronized because waitFor reads
     * it at the same time.
     */
    public void onEvent(SyncMessageEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Test
    public void syncFromMainEndsWithItsEventAndMarksTheWordsUpdated() throws Exception {
        Intent intent = new Intent(app, OfflineDataService.class).putExtra("isFromMain", "1");
        Robolectric.buildService(OfflineDataService.class, intent).create().startCommand(0, 1);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (events) {
                    return !events.isEmpty();
                }
            }
        });
        // The event echoes the "1" passed in the isFromMain extra.
        assertEquals("1", events.get(0).getIsCompleteForMain());
        // isSyncing is static, so it is shared by every service instance. It must be false once
        // the sync has ended.
        assertFalse(OfflineDataService.isSyncing);
        assertTrue(PrefsUtil.getBoolean(app, "word_update_complete", false));
    }
}
