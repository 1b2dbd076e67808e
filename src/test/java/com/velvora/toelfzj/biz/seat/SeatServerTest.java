/*
 * Base class for the seat tests: before each test it starts a StandInServer, points the app's
 * hosts at it with HostSetting and initialises RequestManager; after each test it clears the host
 * property and stops the server. Helpers log a user in by saving UserInfo with a session the
 * server store issues, open screens through BaseActivity's layout intent, pump the main looper
 * until a condition holds, and search the server's request log.
 */
package com.velvora.toelfzj.biz.seat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;
import standin.server.Store;

/** The stand-in server for the seat tests, a logged-in user, and the screens opened as the app opens them. */
abstract class SeatServerTest {
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // The host setting is a system property, so it outlives the test unless cleared here.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    Store.User logIn(Store.User user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        map.put("mobile", user.mobile);
        // UserInfo gets the profile map, the session that the server store's login returns, and
        // "0".
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
        return user;
    }

    Store.User logInDemo() {
        // The demo user is looked up by the phone number 13800000000.
        return logIn(server.store().findUser("13800000000"));
    }

    static Activity open(int layout, Intent extras) {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), layout);
        if (extras != null) {
            // Extras are added to the BaseActivity intent that already names the layout to show.
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    static Activity open(Intent intent) {
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /** Runs the main looper (its clock too: the screens poll with delayed messages) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second cap; the condition is checked once more after the loop so a timeout fails
        // with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock 100 ms so delayed messages such as polls fire,
            // and the short real sleep gives server replies on other threads time to arrive.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    boolean logged(String text) {
        // A substring search over the whole log, so a part of a URL matches any request that
        // contains it.
        return server.log().toString().contains(text);
    }
}
