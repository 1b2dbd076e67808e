/*
 * Covers registration in two steps: RegisterActivity checks the phone and SMS code and opens
 * NickRegActivity, which takes a nickname and password and ends with the user logged in. stepOne
 * walks the first step through real screens, reading the code from the server log, and hands its
 * intent to the tests that check the result or continue with step two. The other tests check the
 * enabling rules of the next and get-code buttons on a screen built without an intent.
 */
package com.velvora.login;

import static com.velvora.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration from the login screen: phone and SMS code (step 1), nickname and password (step 2). */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    private static final String PHONE = "13900000001";

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Step 1 through the screens; returns the intent that opens step 2. */
    private Intent stepOne() throws Exception {
        // Registration is reached from the login screen, so the route through its register button
        // is covered too.
        LoginActivity login = LoginActivityTest.openLogin();
        login.findViewById(R.id.main_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.main_register_phone_input, PHONE);
        register.findViewById(R.id.main_register_get_code).performClick();
        type(register, R.id.main_register_code_input, standIn.codeFor(PHONE));
        // The phone and the six-character code from the server satisfy the enabling rule that the
        // next test checks on its own.
        assertTrue(register.findViewById(R.id.main_register_next).isEnabled());
        register.findViewById(R.id.main_register_next).performClick();
        // peek leaves the intent in place so the get call below can return it.
        StandIn.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        return shadowOf(register).getNextStartedActivity();
    }

    @Test
    public void stepOneChecksTheCodeAndOpensStepTwo() throws Exception {
        Intent toNick = stepOne();
        assertEquals(NickRegActivity.class.getName(), toNick.getComponent().getClassName());
        assertEquals(PHONE, toNick.getStringExtra("mobile"));
        // The code goes on to step two as "verify_code"; its length of 6 is the same one that
        // enables next.
        assertEquals(6, toNick.getStringExtra("verify_code").length());
    }

    @Test
    public void nextNeedsASixCharacterCodeAndTheAgreement() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        android.view.View next = register.findViewById(R.id.main_register_next);
        type(register, R.id.main_register_phone_input, PHONE);
        // Five characters keep next disabled and six enable it.
        type(register, R.id.main_register_code_input, "12345");
        assertFalse(next.isEnabled());
        type(register, R.id.main_register_code_input, "123456");
        assertTrue(next.isEnabled());
        // The agreement box starts checked: one tap unchecks it and disables next despite a valid
        // code, and a second tap restores it.
        register.findViewById(R.id.main_agreement_cb).performClick();
        assertFalse(next.isEnabled());
        register.findViewById(R.id.main_agreement_cb).performClick();
        assertTrue(next.isEnabled());
    }

    @Test
    public void offlineTheCodeButtonCanBeTappedAgain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(register, R.id.main_register_phone_input, PHONE);
        register.findViewById(R.id.main_register_get_code).performClick();
        assertEquals(register.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        // After the offline message the get-code button stays enabled, so it can be tapped again.
        assertTrue(register.findViewById(R.id.main_register_get_code).isEnabled());
    }

    @Test
    public void stepTwoRegistersAndLogsTheUserIn() throws Exception {
        // Step two is opened with the real intent from step one, which carries the phone and the
        // verified code.
        final NickRegActivity nick = Robolectric.buildActivity(NickRegActivity.class, stepOne()).setup().get();
        type(nick, R.id.main_nick_reg_nick_input, "newcomer");
        type(nick, R.id.main_password_input, "pass1234");
        // Without this, a tap time kept from an earlier test could make the register tap count as
        // a double tap and be ignored.
        StandIn.pastDoubleTapGuard();
        nick.findViewById(R.id.main_register).performClick();
        StandIn.waitFor(() -> nick.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        UserInfo user = UserInfo.getInstance(nick);
        assertTrue(user.isLogin());
        // The stored session holds the nickname typed here and the phone from step one.
        assertEquals("newcomer", user.nickName);
        assertEquals(PHONE, user.mobile);
    }
}
