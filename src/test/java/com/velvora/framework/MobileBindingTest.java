package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.util.OnResultListener;
import com.velvora.framework.view.PhoneBindDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** A free course needs a phone number: without one the binding dialog opens and the lesson waits. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindingTest {
    private StandInServer server;
    private Activity activity;
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(boolean result) {
            results.add(result);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void signIn(String mobile, String email) {
        Store.User user = server.store().addUser(mobile, email, "student", "secret1");
        UserInfo.getInstance(activity).saveUserInfo(user.toMap(), server.store().login(user), "0");
    }

    @Test
    public void userWithoutPhoneIsAskedToBind() throws Exception {
        signIn(null, "student@example.com");
        FrameworkHelper.checkMobileBinding("1", activity, listener);
        waitFor(() -> !results.isEmpty());

        assertEquals("[false]", results.toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneBindDialog);
        assertTrue(server.log().toString().contains("/user/user?is_free=1"));
    }

    @Test
    public void userWithPhoneGoesOnWithoutAsking() {
        signIn("13800000002", null);
        FrameworkHelper.checkMobileBinding("1", activity, listener);

        assertEquals("[true]", results.toString());
        assertFalse(server.log().toString().contains("/user/user"));
    }
}
