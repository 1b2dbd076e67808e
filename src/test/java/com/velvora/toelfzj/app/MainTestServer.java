package com.velvora.toelfzj.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.session.SessionManager;
import com.velvora.baselib.model.UserInfo;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The stand-in server for the tests of the start and shell: started on a free port and set as
 * "app.server"; runs the main looper (its clock too) while the app waits for replies.
 */
public final class MainTestServer {

    public final StandInServer server;

    public MainTestServer() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    public void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Logs the demo account in at the server and keeps its session the way the login screen does. */
    public static void login(Context context) throws Exception {
        HttpURLConnection con = (HttpURLConnection) HostSetting.open("http://userapi.studyapp.example/user/login");
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = con.getOutputStream();
        out.write("mobile=13800000000&password=demo123".getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = con.getInputStream();
        String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        JSONObject data = JSON.parseObject(reply).getJSONObject("data");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) (Map<?, ?>) data.getJSONObject("user");
        UserInfo.getInstance(context).saveUserInfo(user, data.getString("login_key"), data.getString("is_certified"));
        SessionManager.getInstance().setLoginKey(data.getString("login_key"));
        SessionManager.getInstance().setUid(String.valueOf(user.get("uid")));
    }

    /** Creates and starts the services that the app asked to start, as the system does. */
    public static void startServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
