/*
 * Drives the password login screen with Robolectric against a local HTTP server that StandIn
 * starts for each test and points the app at. The static helpers openLogin, type and login are
 * reused by the other login tests: openLogin builds the activity, type fills a field by id, and
 * login fills both fields and taps submit without waiting, so each caller waits itself with
 * StandIn.waitFor. The form rules are shown to run before the network by counting the login
 * requests the server logged.
 */
package com.velvora.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a password (LoginActivity) against the stand-in server, and its form rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Created anew in setUp and stopped in tearDown, which also clears the "app.server" property
     * so the next test starts from its own server.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and their
     * listeners are attached before a test touches them.
     */
    static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * setText fires the field's text watchers, so rules that enable buttons react as they would to
     * typing; the id must name an EditText or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void login(LoginActivity activity, String account, String password) {
        type(activity, R.id.main_login_username_input, account);
        type(activity, R.id.main_password_input, password);
        // The click only starts the request; the reply is handled later on the main looper, which
        // the caller must run.
        activity.findViewById(R.id.main_login_submit).performClick();
    }

    private int loginRequests() {
        int n = 0;
        // Every server log line that mentions the login path counts as one request, so a result of
        // 0 means the form was refused before anything was sent.
        for (String line : standIn.server.log()) {
            if (line.contains("/user/login")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void passwordLoginSavesTheSessionAndCloses() throws Exception {
        final LoginActivity activity = openLogin();
        login(activity, "13800000000", "demo123");
        // Finishing marks the point where the reply has been handled, so the session checks below
        // run only after that.
        StandIn.waitFor(() -> activity.isFinishing());

        UserInfo user = UserInfo.getInstance(activity);
        assertTrue(user.isLogin());
        assertEquals("13800000000", user.mobile);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the user has a phone, so no binding screen follows
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity activity = openLogin();
        login(activity, "13800000000", "wrong123");
        // A wrong password does reach the server, and the refusal is shown in an AppWarnDialog
        // rather than a toast, so the wait watches the latest dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppWarnDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exact refusal text is expected in the dialog's tv_content view; no session is stored
        // and the screen stays open for another try.
        assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(UserInfo.getInstance(activity).isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() {
        LoginActivity activity = openLogin();
        login(activity, "", "demo123");
        // No wait is needed because the empty account is caught inside the click itself.
        assertEquals(activity.getString(R.string.login_mobile_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginRequests());
    }

    @Test
    public void passwordOutsideTheRuleIsRefused() {
        LoginActivity activity = openLogin();
        // A 17-character password breaks the length rule and is refused locally, again with no
        // request.
        login(activity, "13800000000", "12345678901234567");
        assertEquals(activity.getString(R.string.register_password_length_deny), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginRequests());
    }

    @Test
    public void offlineTheNetworkIsCheckedBeforeTheForm() {
        LoginActivity activity = openLogin();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Both fields are empty, yet the network message is the one shown, which proves the
        // network check comes before the empty-account rule.
        login(activity, "", "");
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginRequests());
    }

    @Test
    public void loginButtonIsEnabledOnlyWhenBothFieldsAreFilled() {
        LoginActivity activity = openLogin();
        android.view.View button = activity.findViewById(R.id.main_login_submit);
        // The button is re-checked on every text change: an account alone or a 5-character
        // password keeps it off, 6 characters turn it on, and clearing the account turns it off
        // again.
        assertFalse(button.isEnabled());
        type(activity, R.id.main_login_username_input, "13800000000");
        assertFalse(button.isEnabled());
        type(activity, R.id.main_password_input, "12345");
        assertFalse(button.isEnabled());
        type(activity, R.id.main_password_input, "123456");
        assertTrue(button.isEnabled());
        type(activity, R.id.main_login_username_input, "");
        assertFalse(button.isEnabled());
    }
}
