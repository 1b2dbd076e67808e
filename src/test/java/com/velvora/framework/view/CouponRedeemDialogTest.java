/*
 * Types a coupon code into CouponRedeemDialog and follows the request to the logged-in test
 * server. Submit is enabled only once the code counts eight characters after full-width letters
 * are narrowed and spaces are dropped. After submitting, the test waits for the success layout,
 * then checks the shown value and the server's redeemed rows.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.framework.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Redeeming a coupon code in the dialog of My coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponRedeemDialogTest {
    @Rule
    public final LoggedInServer standIn = new LoggedInServer();

    @Test
    public void fullWidthCodeWithSpacesIsSentAsEightHalfWidthCharacters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CouponRedeemDialog dialog = new CouponRedeemDialog(activity, R.style.DialogStyle, null);
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.coupon_code_input);
        // Dropping the space leaves seven characters (V, K, 8, Q, 2, M, 7), one short of eight, so
        // submit stays disabled.
        input.setText("ＶＫ8Q 2M7");
        assertFalse(dialog.findViewById(R.id.coupon_submit).isEnabled());
        input.setText("ＶＫ8Q 2M7A");
        assertTrue(dialog.findViewById(R.id.coupon_submit).isEnabled());
        dialog.findViewById(R.id.coupon_submit).performClick();

        LoggedInServer.waitFor(() -> dialog.findViewById(R.id.coupon_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("20", ((TextView) dialog.findViewById(R.id.coupon_value)).getText().toString());
        // Exactly one redeemed row shows that the click sent one request.
        assertEquals(1, standIn.server.store().table("redeemed_coupons").size());
    }
}
