/*
 * A JUnit rule for the view tests. Before each test it starts a StandInServer on a free port,
 * points the app at it, initialises RequestManager and saves a logged-in session for the server's
 * seeded user. After each test it clears the host property and stops the server. waitFor is the
 * polling helper the view tests share.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertTrue;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** The stand-in server with the app logged in as its test user, for the course dialog tests. */
final class LoggedInServer extends ExternalResource {
    StandInServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port. The host property that after clears is what
        // HostSetting.apply, on the next line, reads.
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        RequestManager.init(RuntimeEnvironment.getApplication());
        loginAs(server.store().findUser("13800000000"));
    }

    /** The app's session becomes this user's. */
    void loginAs(Store.User user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        map.put("mobile", user.mobile);
        // The token from the server's own login is saved as the session, so later app requests
        // carry a session the server recognises.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
    }

    @Override
    protected void after() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    /**
     * Polls for up to ten seconds, pumping the main looper every 20 ms so posted callbacks run.
     * The final call fails with "timed out" if the condition never became true.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
