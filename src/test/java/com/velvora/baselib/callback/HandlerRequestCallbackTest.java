/*
 * Checks how HandlerRequestCallback turns server replies into calls on a BaseRequestCallback,
 * against a local server the app is pointed at through HostSetting. Each test sends a POST through
 * RequestManager, with a HandlerRequestCallback wrapped around the Recorder, and runs the main
 * looper until the Recorder's finish flag is set. A status 200 reply gives the success text, and
 * another status gives a RequestError with the server's code and messages. A saved login the
 * server does not accept gives neither and logs the saved user out.
 */
package com.velvora.baselib.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.request.RequestError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/** How a reply is read into success or error: a request sent over HTTP to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HandlerRequestCallbackTest {
    private StandInServer server;
    private Context context;
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh Recorder and no
     * results carry over.
     */
    private final Recorder recorder = new Recorder();

    static class Recorder extends BaseRequestCallback {
        String success;
        RequestError error;
        boolean finished;

        @Override
        public void onRequestSuccess(String response) {
            success = response;
        }

        @Override
        public void onRequestError(RequestError error) {
            this.error = error;
        }

        @Override
        public void onRequestFinish() {
            finished = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // useForApp comes before HostSetting.apply so the address it sets is in place when apply
        // runs. RequestManager.init must run before any send.
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        context = RuntimeEnvironment.getApplication();
        RequestManager.init(context);
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private void send(String path, Map<String, Object> params, boolean loginRequired) throws Exception {
        // The URL names another host, yet the replies checked below come from the local server, as
        // its log shows.
        RequestManager.addRequest(new BaseHttpRequest(context, Request.Method.POST,
                "https://userapi.studyapp.example" + path, params,
                new HandlerRequestCallback(recorder, context, path, loginRequired)));
        long end = System.currentTimeMillis() + 10000;
        // finished is the only exit signal. A callback that never calls onRequestFinish makes the
        // test wait the full 10 seconds and then fail on the assertion below.
        while (!recorder.finished && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no reply", recorder.finished);
    }

    @Test
    public void status200IsSuccessWithTheReplyText() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13800138000");
        send("/user/sendsmscode", params, false);

        assertNull(recorder.error);
        // The reply text is also the assertion's message, so a failure shows what came back.
        assertTrue(recorder.success, recorder.success.contains("\"status_code\":200"));
        // The server's log shows it handled the code request for this number.
        assertTrue(server.log().toString().contains("code for 13800138000"));
    }

    @Test
    public void otherStatusIsErrorWithTheServersMessage() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13900000000");
        params.put("password", "wrong");
        send("/user/login", params, false);

        assertNull(recorder.success);
        // errCode, msg and msg_en are all taken from the server's error reply.
        assertEquals(400, recorder.error.errCode);
        assertEquals("用户名或密码错误", recorder.error.msg);
        assertEquals("Wrong account or password", recorder.error.msg_en);
    }

    @Test
    public void expiredLoginLogsOutInsteadOfCallingBack() throws Exception {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("uid", 42);
        user.put("nick_name", "reader");
        // Saved before sending so the request goes out as a logged-in user.
        UserInfo.getInstance(context).saveUserInfo(user, "stale-key", "0");
        assertTrue(UserInfo.getInstance(context).isLogin());

        send("/user/user", null, true);

        // Neither result callback fires, but finish still does, since send asserts it. The saved
        // user, including the nick name, is cleared.
        assertNull(recorder.success);
        assertNull(recorder.error);
        UserInfo info = UserInfo.getInstance(context);
        assertFalse(info.isLogin());
        assertNull(info.nickName);
    }
}
