/*
 * Drives My coupons from MainActivity3 through real taps. The profile tab's coupon entry records
 * an activity start, and the test builds that activity itself from the recorded intent. Redeeming
 * a code through CouponRedeemDialog and tapping done must turn the empty state into a one-row
 * list. The instructions entry must then start CouponInstructionsAcitvity.
 */
package com.velvora.framework.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.view.CouponRedeemDialog;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My coupons, opened from the profile tab: empty at first; a redeemed code is listed once the dialog closes; the instructions open. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void start() throws Exception {
        // Every test starts with a session set on the application, before any activity is built.
        MainTestServer.login(app);
    }

    @Test
    public void redeemedCodeIsListedAfterTheDialogCloses() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        CourseServer.tap(main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab4));
        // The profile tab's content is added after the tap, so the coupon entry is looked up only
        // once it exists; tapping earlier would pass null.
        MainTestServer.waitFor(() -> main.findViewById(com.velvora.toelfzj.R.id.coupon_layout) != null);
        CourseServer.tap(main.findViewById(com.velvora.toelfzj.R.id.coupon_layout));
        // Robolectric only records started activities, so the recorded intent is taken and built
        // here as a BaseActivity carrying that intent.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for the fail layout confirms the first load finished with no coupons before a
        // code is redeemed.
        MainTestServer.waitFor(() -> activity.findViewById(R.id.notification_fail_layout).getVisibility() == View.VISIBLE);

        CourseServer.tap(activity.findViewById(R.id.fragment_test_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recent dialog, so its class is checked before its views
        // are used.
        assertEquals(CouponRedeemDialog.class, dialog.getClass());
        ((EditText) dialog.findViewById(R.id.coupon_code_input)).setText("VK8Q2M7A");
        CourseServer.tap(dialog.findViewById(R.id.coupon_submit));
        // The success layout is awaited before done is tapped, because submitting answers
        // asynchronously.
        MainTestServer.waitFor(() -> dialog.findViewById(R.id.coupon_success_layout).getVisibility() == View.VISIBLE);
        CourseServer.tap(dialog.findViewById(R.id.coupon_done));

        // The list is awaited only after done is tapped, which is the moment the screen is
        // expected to refresh.
        MainTestServer.waitFor(() -> activity.findViewById(R.id.coupon_list_view).getVisibility() == View.VISIBLE);
        assertEquals(1, ((android.widget.ListView) activity.findViewById(R.id.coupon_list_view)).getAdapter().getCount());
        // A count of 1 with the fail layout gone shows that the list replaced the empty state
        // instead of being shown beside it.
        assertEquals(View.GONE, activity.findViewById(R.id.notification_fail_layout).getVisibility());

        CourseServer.tap(activity.findViewById(R.id.mycoupon_instruction_layout));
        // The start is read from the coupon activity's own shadow, because that activity launched
        // the instructions.
        assertEquals(CouponInstructionsAcitvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
