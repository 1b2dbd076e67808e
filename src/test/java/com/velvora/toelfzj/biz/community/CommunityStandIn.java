package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The stand-in server for the community tests, the session a login leaves, and screens opened
 * the way the app opens them (BaseActivity with a layout that holds the fragment).
 */
final class CommunityStandIn {

    final StandInServer server;

    CommunityStandIn() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Logs the seeded account in on the server and keeps the session as the login screen does. */
    Store.User login() {
        Store.User user = server.store().findUser("13800000000");
        String key = server.store().login(user);
        Context context = RuntimeEnvironment.getApplication();
        UserInfo.getInstance(context).saveUserInfo(user.toMap(), key, "0");
        return user;
    }

    static BaseActivity open(int layout, Map<String, String> extras) {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), layout);
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
        }
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /** The rows of a store table ("community_posts" ...), as the requests left them. */
    List<Map<String, Object>> table(String name) {
        return server.store().table(name);
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("wait.ms", 10000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }
}
