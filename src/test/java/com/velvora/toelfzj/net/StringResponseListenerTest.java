/*
 * Sends real form POSTs through RequestManager to the server that StandInServer starts, and checks
 * how StringResponseListener splits a reply. A status_code of 200 reaches onRequestSuccess with
 * the raw body text. Any other code reaches onRequestError with a ResponseResult holding the code
 * and message. The callback only writes into fields, and post() spins the main looper until
 * onRequestFinish sets finished, so assertions read the fields after the listener is done. The
 * last test calls MapResponseListener.onSuccess directly with a built map, with no network.
 */
package com.velvora.toelfzj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.ResponseResult;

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

/** How the app's form requests read a reply into success or error (StringResponseListener). */
@RunWith(RobolectricTestRunner.class)
public class StringResponseListenerTest {
    private StandInServer server;
    private Context context;
    private String success;
    private ResponseResult error;
    private boolean finished;

    /**
     * One callback shared by the POST tests. JUnit makes a new instance for each test method, so
     * success, error and finished start empty in every test.
     */
    private final StringResponseCallback callback = new StringResponseCallback() {
        @Override
        public void onRequestSuccess(String response) {
            success = response;
        }

        @Override
        public void onRequestError(ResponseResult result) {
            error = result;
        }

        // These two callbacks are not checked by any test.
        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
            finished = true;
        }

        @Override
        public void onRequestCancel() {
        }
    };

    @Before
    public void startServer() throws Exception {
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

    private void post(String path, Map<String, Object> params) throws Exception {
        // The path goes both into the URL and into the listener.
        RequestManager.addRequest(new ParamStringRequest(context, Request.Method.POST,
                "http://userapi.studyapp.example" + path, params,
                new StringResponseListener(callback, context, path, false)));
        // Polls for up to ten seconds. If onRequestFinish never runs, the assertion fails with "no
        // reply".
        long end = System.currentTimeMillis() + 10000;
        while (!finished && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no reply", finished);
    }

    @Test
    public void status200IsSuccess() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13800138001");
        post("/user/sendsmscode", params);

        assertNull(error);
        // success holds the body as text, so the status code is matched as a JSON fragment. The
        // body is used as the failure message.
        assertTrue(success, success.contains("\"status_code\":200"));
    }

    @Test
    public void otherStatusIsErrorWithCodeAndMessage() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13900000001");
        params.put("password", "wrong");
        post("/user/login", params);

        assertNull(success);
        // Both the code and the message come from the reply's own fields.
        assertEquals(400, error.code);
        assertEquals("用户名或密码错误", error.message);
    }

    /** A login-required map reply that carries no is_login goes on to the status code. */
    @Test
    public void loginRequiredMapReplyWithoutIsLoginReachesTheCallback() {
        // A one-element array lets the anonymous callback store the map it receives.
        final Map<?, ?>[] got = new Map<?, ?>[1];
        Map<String, Object> reply = new HashMap<String, Object>();
        // The status code is the Double 200.0, and it still counts as success.
        reply.put("status_code", 200.0);
        // Built and fed directly: onSuccess(reply) runs the listener's checks without any request.
        new MapResponseListener(new MapResponseCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                got[0] = map;
            }

            @Override
            public void onRequestError(ResponseResult result) {
            }

            @Override
            public void onRequestPreExecute() {
            }

            @Override
            public void onRequestFinish() {
            }
        }, context, "/seat/toelfseatsubscriptions", true).onSuccess(reply);

        assertEquals(reply, got[0]);
    }
}
