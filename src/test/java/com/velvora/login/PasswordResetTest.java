/*
 * Follows the forgotten-password path end to end: the login screen hands the typed phone to
 * ForgetPassActivity, the SMS code is read back from the server log, ResetPassActivity sets a new
 * password, and a fresh login with that password proves the server kept it. Robolectric only
 * records started activities, so each next screen is built by hand from the intent the previous
 * one started.
 */
package com.velvora.login;

import static com.velvora.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the login screen: code (ForgetPassActivity), new password (ResetPassActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private static final String PHONE = "13800000000";

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin();
        type(login, R.id.main_login_username_input, PHONE);
        login.findViewById(R.id.main_login_find_password).performClick();
        // The typed account travels on as the "username" extra.
        Intent toForget = shadowOf(login).getNextStartedActivity();
        assertEquals(PHONE, toForget.getStringExtra("username"));

        final ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, toForget).setup().get();
        forget.findViewById(R.id.main_forget_pass_get_code).performClick();
        // codeFor waits until the server has logged a code for this phone, so the get-code tap
        // above must come first.
        type(forget, R.id.main_forget_pass_code_input, standIn.codeFor(PHONE));
        forget.findViewById(R.id.main_forget_pass_next).performClick();
        // peek leaves the intent in place for the get call below; get inside the poll would
        // consume it.
        StandIn.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent toReset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), toReset.getComponent().getClassName());
        assertEquals(PHONE, toReset.getStringExtra("mobile"));

        final ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, toReset).setup().get();
        type(reset, R.id.main_reset_pass_new_password_input, "fresh789");
        reset.findViewById(R.id.main_reset_pass_submit).performClick();
        StandIn.waitFor(() -> reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // This login only succeeds if the server stored the new password.
        final LoginActivity again = LoginActivityTest.openLogin();
        LoginActivityTest.login(again, PHONE, "fresh789");
        StandIn.waitFor(() -> again.isFinishing());
        assertTrue(UserInfo.getInstance(again).isLogin());
    }
}
