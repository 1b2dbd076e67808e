/*
 * Covers WeChat login in two parts. Tapping the WeChat button with the ShareSDK classes on the
 * test classpath ends in the third-party auth error. The success path skips the SDK and calls the
 * activity's onComplete callback with a hand-made authorized platform; the activity logs in by
 * openid, finishes and, since that user has no phone, starts ForceBundlePhoneActivity, where a
 * phone is bound with an SMS code read from the server log.
 */
package com.velvora.login;

import static com.velvora.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/** WeChat login: the ShareSDK stand-in's answer, the openid login, then the forced phone binding. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** A WeChat account as the real SDK reports it after authorization. */
    private static Platform authorizedWechat(Context context) {
        // Only the name and the db's user id and token are supplied; every other Platform member
        // keeps its default.
        return new Platform(context) {
            @Override
            public String getName() {
                return "Wechat";
            }

            @Override
            public PlatformDb getDb() {
                return new PlatformDb() {
                    @Override
                    public String getUserId() {
                        return "openid-42";
                    }

                    @Override
                    public String getToken() {
                        return "token-42";
                    }
                };
            }
        };
    }

    @Test
    public void wechatTapReportsTheStandInSignInFailure() throws Exception {
        LoginActivity activity = LoginActivityTest.openLogin();
        // The WeChat tap goes through the double-tap guard, so a tap time left from an earlier
        // test is cleared first.
        StandIn.pastDoubleTapGuard();
        activity.findViewById(R.id.main_login_wechat).performClick();
        final String failed = activity.getString(R.string.third_party_auth_error);
        // The failure is reported asynchronously, so the wait polls the latest toast until it
        // matches the auth-error text.
        StandIn.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatLoginLogsInAndSendsAUserWithoutPhoneToBindOne() throws Exception {
        final LoginActivity activity = LoginActivityTest.openLogin();
        // Calls the SDK callback directly, as if authorization and the user-info action had
        // completed with an empty result map.
        activity.onComplete(authorizedWechat(activity), Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
        StandIn.waitFor(() -> activity.isFinishing());
        assertTrue(UserInfo.getInstance(activity).isLogin());
        Intent toBind = shadowOf(activity).getNextStartedActivity();
        // A session exists already, yet the activity still sends the user to the forced phone
        // binding.
        assertEquals(ForceBundlePhoneActivity.class.getName(), toBind.getComponent().getClassName());

        final ForceBundlePhoneActivity bind = Robolectric.buildActivity(ForceBundlePhoneActivity.class, toBind).setup().get();
        type(bind, R.id.main_bind_phone_input, "13700000002");
        bind.findViewById(R.id.main_bind_get_code).performClick();
        // The code is read only after the get-code tap, because codeFor waits for the server to
        // log it.
        type(bind, R.id.main_bind_code_input, standIn.codeFor("13700000002"));
        bind.findViewById(R.id.main_bind_confirm).performClick();
        StandIn.waitFor(() -> bind.isFinishing());
        // Success is shown by the bound phone stored in the user-info preferences under
        // contact_mobile.
        assertEquals("13700000002", PrefsUtil.getString(bind, "user_info_preferences_file", "contact_mobile", ""));
    }
}
