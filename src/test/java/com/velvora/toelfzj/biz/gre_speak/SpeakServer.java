package com.velvora.toelfzj.biz.gre_speak;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;
import standin.server.Store;

/** The stand-in server of the speaking tests, set as "app.server" for a test (a logged-in page: its test user's session). */
public final class SpeakServer extends ExternalResource {
    private final boolean loggedIn;
    private StandInServer server;
    public Store.User user;

    public SpeakServer(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    protected void before() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        if (loggedIn) {
            user = server.store().findUser("13800000000");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uid", user.uid);
            map.put("nick_name", user.nickName);
            map.put("mobile", user.mobile);
            UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
        }
    }

    @Override
    protected void after() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    /** Runs the main looper, its clock kept with the time waited, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
