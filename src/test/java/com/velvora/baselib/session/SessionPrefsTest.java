/*
 * Checks two places where the session is stored under Robolectric. The first test writes the
 * server, uid and login key through SessionManager and reads the uid back from the
 * session_preferences file. It then changes the key on disk to show that init reloads from that
 * file. The second test saves a user through UserInfo and checks that the cookie it builds starts
 * with the uid, login key and mobile and carries the device id. It then checks that logout takes
 * the uid and key out of the cookie.
 */
package com.velvora.baselib.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.baselib.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The prefs that hold the session: SessionManager's file and UserInfo's file and Cookie. */
@RunWith(RobolectricTestRunner.class)
public class SessionPrefsTest {

    @Test
    public void loginIsKeptInPrefsAndClearedAtLogout() {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = SessionManager.getInstance();
        session.init(context);
        session.setServer("server_com");
        session.setUid("42");
        session.setLoginKey("key-42");

        SharedPreferences prefs = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        assertEquals("42", prefs.getString("uid", null));
        // commit writes at once, so the init below reads the changed key. isLoggedIn then holds
        // for a key the setter never set.
        prefs.edit().putString("login_key", "key-from-disk").commit();
        session.init(context);
        assertTrue(session.isLoggedIn());
        assertEquals("server_com", session.getServer());

        // What the settings screen does at logout.
        session.setLoginKey("");
        session.setUid("");
        // Empty strings for the uid and key, not null, are enough to make isLoggedIn false.
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void cookieCarriesTheLoginOnlyWhileLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("uid", 7);
        user.put("mobile", "13800138000");
        UserInfo.getInstance(context).saveUserInfo(user, "key-7", "1");

        String cookie = UserInfo.getInstance(context).requestCookieKey();
        assertTrue(cookie, cookie.startsWith("uid=7;login_key=key-7;mobile=13800138000;"));
        // The device id is read from the same UserInfo instance that built the cookie.
        assertTrue(cookie, cookie.contains(";device_id=" + UserInfo.getInstance(context).device_id));

        UserInfo.getInstance(context).logout();
        String loggedOut = UserInfo.getInstance(context).requestCookieKey();
        // After logout a cookie is still built, but without the uid pair or the old key.
        assertFalse(loggedOut, loggedOut.contains("uid="));
        assertFalse(loggedOut, loggedOut.contains("key-7"));
        assertFalse(UserInfo.getInstance(context).isLogin());
    }
}
