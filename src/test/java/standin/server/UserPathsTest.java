/*
 * Drives a StandInServer through the app's own request classes under Robolectric, with a fresh
 * server started before each test and stopped after it. Each call is handed a small recording
 * callback, Reply for BaseCallback requests and Profile for the profile read, and waitFor polls
 * these until a result lands or ten seconds pass. The first test walks the whole account path:
 * verify code, register, a wrong then a right login, keeping the session, and reading the profile.
 * The second keeps a session whose token the server never issued and expects the profile read to
 * fail with 401.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.course.CourseApi;
import com.velvora.login.api.AccountApi;
import com.velvora.login.api.LoginApi;
import com.velvora.toelfzj.request.RequestError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The user paths of the stand-in server through the app's own request classes (the login
 * module's AccountApi and LoginApi, the course module's profile read with the app's Cookie).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPathsTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useForApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing app.server after stop leaves this test's system property behind for no later
        // test to read.
        System.clearProperty("app.server");
    }

    /** The reply text that a BaseCallback is given. */
    private static final class Reply extends BaseCallback {
        /**
         * Stays null until onSuccess runs, and await polls for it to turn non-null, so an empty
         * body still counts as an answer.
         */
        String text;

        Reply(Context context) {
            super(context, false);
        }

        @Override
        public void onSuccess(String result) {
            text = result;
        }
    }

    /** What a RequestCallback hears of the profile read. */
    private static final class Profile implements RequestCallback {
        String text;
        /**
         * readProfile stops waiting as soon as either text or error is set, so a test must check
         * which one arrived.
         */
        RequestError error;

        public void onRequestPreExecute() {
        }

        public void onRequestSuccess(String response) {
            text = response;
        }

        public void onRequestError(RequestError requestError) {
            error = requestError;
        }

        public void onRequestCancel() {
        }

        public void onRequestFinish() {
        }
    }

    /**
     * Each round idles the main looper for 100 ms so work posted to it, such as callbacks, can
     * run, then sleeps 20 ms so other threads progress. After 10000 ms the test fails with "timed
     * out" instead of hanging.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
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

    /**
     * Returns the parsed body whatever its status_code, so a 400 login reply comes back here as
     * well. A request whose onSuccess never runs ends in waitFor's timeout.
     */
    private static JSONObject await(final Reply reply) throws Exception {
        waitFor(() -> reply.text != null);
        return JSONObject.parseObject(reply.text);
    }

    /**
     * Reads with whatever session UserInfo holds, so keepSession must run first for the app to
     * send the logged-in Cookie.
     */
    private Profile readProfile() throws Exception {
        final Profile profile = new Profile();
        CourseApi.getUserInfo(context, null, profile);
        waitFor(() -> profile.text != null || profile.error != null);
        return profile;
    }

    /**
     * Takes the first log line starting with the marker and returns the rest of that line. For
     * example, "SMS code for 13912345678: 482913" gives "482913". A mobile with no such line fails
     * the test.
     */
    private String codeFromLog(String mobile) {
        String marker = "SMS code for " + mobile + ": ";
        for (String line : server.log()) {
            if (line.startsWith(marker)) {
                return line.substring(marker.length());
            }
        }
        throw new AssertionError("no code in the log for " + mobile);
    }

    /** Keeps the session as the app's login handlers do. */
    private void keepSession(JSONObject data) {
        // Copies uid, nick_name and mobile from data.user, and login_token and is_certified from
        // data, into UserInfo, where the later profile read picks them up. A reply without a user
        // object fails here.
        JSONObject user = data.getJSONObject("user");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getIntValue("uid"));
        map.put("nick_name", user.getString("nick_name"));
        map.put("mobile", user.getString("mobile"));
        UserInfo.getInstance(context).saveUserInfo(map, data.getString("login_token"), data.getString("is_certified"));
    }

    private JSONObject login(String mobile, String password) throws Exception {
        // Returns the parsed reply for both a refused and an accepted login; callers check
        // status_code themselves.
        return await(send(r -> new LoginApi(context).login(1, mobile, password, r)));
    }

    /**
     * Gives each call its own Reply and returns it at once, before any answer arrives; await does
     * the waiting.
     */
    private Reply send(java.util.function.Consumer<Reply> request) {
        Reply reply = new Reply(context);
        request.accept(reply);
        return reply;
    }

    @Test
    public void registeredUserLogsInOnlyWithItsPasswordAndReadsItsProfile() throws Exception {
        final String mobile = "13912345678";
        final AccountApi account = new AccountApi(context);
        // The code must be requested first so the server logs one for this mobile. That same code
        // then passes checkVerifyCode and goes into register.
        assertEquals(200, await(send(r -> account.requestVerifyCode(mobile, "0", r))).getIntValue("status_code"));
        final String code = codeFromLog(mobile);
        assertEquals(200, await(send(r -> account.checkVerifyCode(mobile, code, r))).getIntValue("status_code"));
        JSONObject registered = await(send(r -> account.register(mobile, "secret1", code, "reader01", r)));
        assertEquals(200, registered.getIntValue("status_code"));

        // The wrong password must be refused with 400, the server's message and is_login false
        // before the right one is tried.
        JSONObject refused = login(mobile, "secret2");
        assertEquals(400, refused.getIntValue("status_code"));
        assertEquals("用户名或密码错误", refused.getString("msg"));
        assertFalse(refused.getBooleanValue("is_login"));

        JSONObject loggedIn = login(mobile, "secret1");
        assertEquals(200, loggedIn.getIntValue("status_code"));
        JSONObject data = loggedIn.getJSONObject("data");
        // Login must return the uid that register gave, which shows it found the registered
        // account and not another one.
        assertEquals(registered.getJSONObject("data").getJSONObject("user").getIntValue("uid"),
                data.getJSONObject("user").getIntValue("uid"));
        keepSession(data);

        // The profile must report is_login and the nick name and mobile given at registration,
        // which holds only if the kept session was accepted.
        Profile profile = readProfile();
        assertNotNull(profile.text);
        JSONObject read = JSONObject.parseObject(profile.text);
        assertTrue(read.getBooleanValue("is_login"));
        assertEquals("reader01", read.getJSONObject("data").getString("nick_name"));
        assertEquals(mobile, read.getJSONObject("data").getString("mobile"));
    }

    @Test
    public void profileIsRefusedWhenTheCookieCarriesAKeyTheServerDidNotGive() throws Exception {
        // No registration comes first, so the server must already know 13800000000 with demo123.
        // The real token is then swapped for one the server never issued before the session is
        // kept.
        JSONObject data = login("13800000000", "demo123").getJSONObject("data");
        data.put("login_token", "0123456789abcdef");
        keepSession(data);

        Profile profile = readProfile();
        assertNotNull(profile.error);
        // The refusal arrives through onRequestError with errCode 401, not as a success body.
        assertEquals(401, profile.error.errCode);
    }
}
