/*
 * Tests FrameworkHelper's phone and exam-seat binding checks, which report through an
 * OnResultListener. Each test signs in a user added to the server store, runs a check and reads
 * the collected results. A user without a mobile number makes the helper query /user/user and open
 * PhoneBindDialog, and the result is false. A user with a number gets true at once, with no
 * request. The last two tests mark the network absent and feed a reply with no data straight into
 * the callbacks, expecting false.
 */
package com.velvora.framework;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.util.OnResultListener;
import com.velvora.framework.view.PhoneBindDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** A free course needs a phone number: without one the binding dialog opens and the lesson waits. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindingTest {
    @Rule
    public final CourseServer server = new CourseServer();
    private Activity activity;
    /**
     * Each onResult call appends here, so "[false]" asserts exactly one callback, and that it was
     * false.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(boolean result) {
            results.add(result);
        }
    };

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void signIn(String mobile, String email) {
        // The user goes into the server store first; the local user info is then saved from that
        // same user and its login, so the app and the server agree on the account.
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
        // There is no wait, so the true result must already be delivered during the call itself.
        FrameworkHelper.checkMobileBinding("1", activity, listener);

        assertEquals("[true]", results.toString());
        assertFalse(server.log().toString().contains("/user/user"));
    }

    @Test
    public void replyWithoutDataEndsTheWaitAsFailed() {
        signIn(null, "student@example.com");
        // With no active network, the test delivers the reply itself: a status 200 body with no
        // data must still end in exactly one false result.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FrameworkHelper.checkMobileBinding("1", activity, listener);
        new MobileBindCallback("1", activity).onRequestSuccess("{\"status_code\":200}");

        assertEquals("[false]", results.toString());
    }

    @Test
    public void examSeatReplyWithoutDataEndsTheWaitAsFailed() {
        signIn(null, "student@example.com");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FrameworkHelper.checkExamSeatBinding(activity, listener);
        new ExamSeatBindCallback(activity).onRequestSuccess("{\"status_code\":200}");

        assertEquals("[false]", results.toString());
    }
}
