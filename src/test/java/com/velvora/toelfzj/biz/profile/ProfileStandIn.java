package com.velvora.toelfzj.biz.profile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The stand-in server for the profile and settings tests, with the demo account (13800000000)
 * logged in the way the login screen stores it.
 */
public final class ProfileStandIn {

    public final StandInServer server;

    public ProfileStandIn() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    public void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Logs the demo account in at the server and keeps its session in the user preferences. */
    public void login(Context context) throws Exception {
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
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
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
