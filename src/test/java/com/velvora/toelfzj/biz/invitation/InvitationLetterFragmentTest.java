/*
 * Hosts the invitation layout in a bare FragmentActivity against a server that is started, and
 * logged into as the test user, for each test. RequestManager is initialised in setup, and unlike
 * the speaking tests no application class is set in @Config. open() passes invitation id 1 and
 * waits for the title loaded from the server, then each test clicks the join button and works the
 * dialog it shows. One test checks that the submitted WeChat id is stored in invitation_joins
 * along with the invitation id. The other checks that an empty id raises a toast, keeps the dialog
 * open and sends no request.
 */
package com.velvora.toelfzj.biz.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** The invitation letter, shown as the app shows it (the fragment_invitation layout), and joining it. */
@RunWith(RobolectricTestRunner.class)
public class InvitationLetterFragmentTest {

    /** Shows fragment_invitation the way BaseActivity.createIntent(ctx, R.layout.fragment_invitation) does. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_invitation);
        }
    }

    private StandInServer server;

    /**
     * Each test gets a new server on port 0, which leaves the choice of port to the system. The
     * same test user's session is saved through UserInfo for the requests to carry.
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        RequestManager.init(RuntimeEnvironment.getApplication());
        Store.User user = server.store().findUser("13800000000");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        map.put("mobile", user.mobile);
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
    }

    /**
     * Clears the property HostSetting reads and stops the server, undoing startServer.
     */
    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    /**
     * Unlike SpeakServer.waitFor, this idles the looper without advancing its clock and fails the
     * test on timeout instead of returning.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private Host open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("invitation_id", "1");
        final Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        // Waiting for the title means the invitation details have loaded before any test clicks
        // join.
        waitFor(() -> "托福冲刺班邀请函".equals(((TextView) host.findViewById(R.id.navi_title_text)).getText().toString()));
        return host;
    }

    @Test
    public void joiningSendsTheWeChatIdThatTheServerKeeps() throws Exception {
        Host host = open();
        host.findViewById(R.id.btn_wantjoin).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_join_weichat)).setText("my_wechat");
        dialog.findViewById(R.id.btn_join_submit).performClick();

        final List<Map<String, Object>> joins = server.store().table("invitation_joins");
        // The submit runs asynchronously; the dialog closing marks the reply as handled, so joins
        // is read only after that.
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, joins.size());
        assertEquals("my_wechat", joins.get(0).get("weichat_id"));
        // Ids are compared as strings, so the server is expected to store the invitation id as
        // "1", not as a number.
        assertEquals("1", joins.get(0).get("invitation_id"));
    }

    @Test
    public void anEmptyWeChatIdIsNotSent() throws Exception {
        Host host = open();
        host.findViewById(R.id.btn_wantjoin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The WeChat field is left untouched, so submit sees empty text.
        dialog.findViewById(R.id.btn_join_submit).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.invitation_join_empty), ShadowToast.getTextOfLatestToast());
        // Searching the server log for the POST proves no request reached the server at all, not
        // merely that no row was stored.
        assertFalse(server.log().toString().contains("POST http://mainapi.studyapp.example/activities/invitation"));
    }
}
