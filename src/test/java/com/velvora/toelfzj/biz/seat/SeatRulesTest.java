/*
 * Checks the guards in front of the seat features, using the server and helpers of SeatServerTest:
 * the seat tab sends a logged-out user to login, a user without a phone is asked to bind one
 * instead of getting a reminder, and confirming a seat without the seat service shows a message
 * and opens no further screen.
 */
package com.velvora.toelfzj.biz.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.framework.view.PhoneBindDialog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvora.toelfzj.app.MyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The rules the seat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SeatRulesTest extends SeatServerTest {

    @Test
    public void theSeatTabSendsALoggedOutUserToLogin() {
        // A bare FragmentActivity hosts SeatMainFragment, and no login helper is called, so no
        // user is logged in.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SeatMainFragment()).commitNow();
        activity.findViewById(R.id.tv_myAttention).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // filterEquals compares action, data, type, component, package and categories but ignores
        // extras.
        assertTrue(BaseActivity.createLoginIntent(activity).filterEquals(next));
    }

    @Test
    public void aUserWithNoPhoneIsAskedToBindOneBeforeAReminder() throws Exception {
        // A second user, not the demo account, logged in through SeatServerTest.logIn.
        logIn(server.store().addUser(null, "nophone@example.com", "nophone", "secret1"));
        Activity details = open(R.layout.fragment_seat_detail_list, new Intent().putExtra("city_code", "BJ")
                .putExtra("city_name", "北京").putExtra("city_month", "2027-03"));
        final ListView list = (ListView) details.findViewById(R.id.seat_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.subscription_btn).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneBindDialog);
        // Both the store and the request log are checked, so neither a reminder row nor a POST
        // attempt went through.
        assertTrue(server.store().table("seat_subscriptions").isEmpty());
        assertFalse(logged("POST http://mainapi.studyapp.example/toeflseat/subscriptions"));
    }

    @Test
    public void robbingWithoutTheServersWordShowsItsMessage() throws Exception {
        logInDemo();
        // The confirm screen is opened directly with the extras a seat row passes; the demo user
        // has no seat_services row here.
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_seat_confirm)
                .putExtra("exam_time", "2027-03-13 08:30:00").putExtra("city_name", "北京")
                .putExtra("city_code", "BJ").putExtra("school_name", "北京师范大学考点").putExtra("seat_code", "STN80000002");
        final Activity confirm = open(intent);
        confirm.findViewById(R.id.btn_confirm).performClick();

        // Waiting for a dialog that holds tv_content passes over any latest dialog that lacks that
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("开通考位服务后才能代抢考位", ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        // No screen follows the warning.
        assertNull(Shadows.shadowOf(confirm).getNextStartedActivity());
    }
}
