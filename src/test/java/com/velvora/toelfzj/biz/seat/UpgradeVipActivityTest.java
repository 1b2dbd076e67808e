/*
 * Opens UpgradeVipActivity with showSpecialPage true and checks that the seat service option
 * starts selected and that pressing buy leaves the status text at the unpaid string.
 */
package com.velvora.toelfzj.biz.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The purchase screen that the seat summary sends a user to: the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeVipActivityTest {

    @Test
    public void seatServiceIsOfferedAndItsPaymentStaysUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeVipActivity.class)
                .putExtra("showSpecialPage", true);
        UpgradeVipActivity activity = Robolectric.buildActivity(UpgradeVipActivity.class, intent).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_vip_seat)).isChecked());

        activity.findViewById(R.id.btn_vip_buy).performClick();
        // Idling runs the work the click posted before the status text is read.
        ShadowLooper.idleMainLooper();

        // The expected text comes from the string resource, so it follows the resource's value.
        assertEquals(activity.getString(R.string.upgrade_vip_unpaid),
                ((TextView) activity.findViewById(R.id.tv_vip_status)).getText().toString());
    }
}
