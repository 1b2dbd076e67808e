/*
 * Each test stores OsrBean rows through OsrDao, runs the service's start command in quit(), and
 * waits for a QuitEvent on the default EventBus. It then checks what reached the server's
 * collected table and which rows are left locally. The test object registers itself on the bus in
 * setUp and unregisters in tearDown, so its onEvent method receives the event. The quits list is
 * synchronized because waitFor reads it while onEvent adds to it. Only the tests that need a reply
 * create a MainTestServer; the no-network test leaves it null and removes the active network
 * instead.
 */
package com.velvora.toelfzj.offlineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.velvora.toelfzj.Models.QuitEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The upload of the offline study records at logout: ConnectionService started with "is_quit"
 * (as the logout dialog starts it) sends the stored records to the collect path, deletes them,
 * and tells the logout whether they went.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<QuitEvent> quits = new ArrayList<QuitEvent>();

    @Before
    public void setUp() throws Exception {
        // Registering before the service starts means the QuitEvent cannot be posted before anyone
        // listens.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The server is null in the test that never creates one.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * EventBus of this library calls public methods named onEvent whose parameter type matches the
     * posted event.
     */
    public void onEvent(QuitEvent event) {
        synchronized (quits) {
            quits.add(event);
        }
    }

    private void quit() throws Exception {
        Intent intent = new Intent(app, ConnectionService.class).putExtra("is_quit", true);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1. The service reads the
        // "is_quit" extra from the intent.
        Robolectric.buildService(ConnectionService.class, intent).create().startCommand(0, 1);
        // Blocks until at least one QuitEvent has arrived. Every assertion below reads
        // quits.get(0).
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (quits) {
                    return !quits.isEmpty();
                }
            }
        });
    }

    @Test
    public void logoutSendsTheStoredRecordsThenGoesOn() throws Exception {
        server = new MainTestServer();
        OsrDao dao = new OsrDao(app);
        OsrBean bean = new OsrBean();
        // Records are tied to a user by uid, the current user's id as text.
        bean.uid = "" + UserInfo.getInstance(app).userId;
        bean.type = "wordevent";
        bean.parameters = "{\"wtid\":1}";
        bean.start_time = "2026-12-15 10:00:00";
        bean.finish_time = "2026-12-15 10:20:00";
        dao.insertOsr(bean);

        quit();
        assertTrue(quits.get(0).isSuccess());
        // The server's store keeps each upload in the "collected" table. The record's type,
        // "wordevent", appears in its learning_record field.
        List<Map<String, Object>> collected = server.server.store().table("collected");
        assertEquals(1, collected.size());
        assertTrue(String.valueOf(collected.get(0).get("learning_record")).contains("wordevent"));
        // After a successful upload the current user's rows are deleted.
        assertEquals(0, dao.countOsr(app));
    }

    @Test
    public void logoutWithoutNetworkKeepsTheRecords() throws Exception {
        OsrDao dao = new OsrDao(app);
        OsrBean bean = new OsrBean();
        bean.uid = "" + UserInfo.getInstance(app).userId;
        bean.type = "wordevent";
        bean.parameters = "{}";
        dao.insertOsr(bean);
        // With no active network the service reports failure and the row stays. The test makes no
        // server at all.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        quit();
        assertFalse(quits.get(0).isSuccess());
        assertEquals(1, dao.countOsr(app));
    }

    @Test
    public void logoutKeepsTheUnsentRecordsOfAnotherUser() throws Exception {
        server = new MainTestServer();
        OsrDao dao = new OsrDao(app);
        OsrBean other = new OsrBean();
        // A uid one above the current user's id, so it belongs to another user.
        other.uid = "" + (UserInfo.getInstance(app).userId + 1);
        other.type = "wordevent";
        other.parameters = "{}";
        dao.insertOsr(other);
        OsrBean mine = new OsrBean();
        mine.uid = "" + UserInfo.getInstance(app).userId;
        mine.type = "wordevent";
        mine.parameters = "{}";
        dao.insertOsr(mine);

        quit();
        assertTrue(quits.get(0).isSuccess());
        // countOsr reaches 0 while the other user's row is still present. So countOsr counts only
        // the current user's rows, and the table is queried directly below.
        assertEquals(0, dao.countOsr(app));
        Cursor rows = OfflineDatabaseHelper.getInstance(app).getReadableDatabase()
                .query("t_osr", null, "uid=?", new String[]{other.uid}, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
