/*
 * Sets up what the listening-download tests run against. The constructor starts the server,
 * applies the host setting, takes the Robolectric application and reports a connected Wi-Fi
 * network. stop clears the host property, stops the server and drops the cached download manager,
 * so the next test starts fresh. signIn logs a store user in and saves the key in the app's
 * UserInfo. open builds BaseActivity through the app's own createIntent, and waitFor drives the
 * main looper while background work completes. Construct before signIn or open, and call stop in
 * teardown.
 */
package com.velvora.toelfzj.biz.fanting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** The stand-in server, a signed-in user, the network type, and the screens opened as the app opens them. */
final class FantingTestSupport {
    final StandInServer server;
    final Context app;

    FantingTestSupport() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        app = RuntimeEnvironment.getApplication();
        // Every test starts on Wi-Fi; calling network with TYPE_MOBILE later switches it for the
        // mobile-data case.
        network(ConnectivityManager.TYPE_WIFI);
    }

    void stop() throws Exception {
        // Cleared before the server stops, so no later test reads a host that no longer answers.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        // the download records of this test's application stay with it, not with the next test
        java.lang.reflect.Field manager = DownloadService.class.getDeclaredField("downloadManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    void signIn() {
        // Logs the user in on the server and saves the returned key with the uid and mobile, so
        // the app starts signed in as that user.
        Store.User user = server.store().findUser("13800000000");
        String key = server.store().login(user);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", user.uid);
        data.put("mobile", user.mobile);
        UserInfo.getInstance(app).saveUserInfo(data, key, "0");
    }

    /** Sets the active network and tells the app's connectivity receivers of it. */
    void network(int type) {
        // The broadcast below carries no extras, so a receiver learns the new type only from the
        // active network set here first.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idling delivers the broadcast before network returns, so a tap made right after already
        // meets the new type.
        ShadowLooper.idleMainLooper();
    }

    BaseActivity open(int layoutRes) {
        // setup runs create, start and resume, so the layout is inflated and its first loading has
        // begun before open returns.
        return Robolectric.buildActivity(BaseActivity.class, BaseActivity.createIntent(app, layoutRes)).setup().get();
    }

    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Polls for up to ten seconds. Each round checks done first, so a condition that already
        // holds returns at once. Otherwise it idles the main looper so posted callbacks run, then
        // sleeps 20 ms to let background threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
