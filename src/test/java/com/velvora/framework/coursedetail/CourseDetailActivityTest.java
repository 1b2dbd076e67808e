/*
 * Tests course detail screens opened through CourseRouteHelper intents: an unpaid course's buy
 * state, a purchase through the coupon dialog, an unknown package and the long-press entry to all
 * courses. openCourse builds the activity and blocks until buyStatus is set, so each test starts
 * after the buy state has arrived. The test object subscribes to EventBus only in the purchase
 * test and records each PayResultEvent status in payResults. The @After hook unregisters it, so a
 * later test is not handed events.
 */
package com.velvora.framework.coursedetail;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.courseConsult.CoursePackageActivity;
import com.velvora.framework.home.AllCourseActivity;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.framework.view.CouponRecommendDialog;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** A course tip opens the course detail; an unpaid course keeps its buy button (is_buy stays 0). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();
    /**
     * Statuses in arrival order; the assert compares its toString, so "[0]" means exactly one
     * event, with status 0.
     */
    private final List<Integer> payResults = new ArrayList<Integer>();

    /**
     * EventBus 2 finds subscriber methods by the onEvent name and parameter type, so renaming this
     * method stops delivery without an error.
     */
    public void onEvent(PayResultEvent event) {
        payResults.add(event.getStatus());
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the tests to open a course by id; the caller may still need to wait for other
     * fields, such as coupons.
     */
    private static CourseDetailActivity openCourse(String courseId) throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_introduction", courseId);
        final CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.buyStatus != null);
        return activity;
    }

    @Test
    public void unpaidCourseKeepsItsBuyButton() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        assertEquals("托福听力精讲", activity.titleText.getText().toString());
        assertEquals(0, activity.buyStatus.is_buy);
        assertEquals(View.VISIBLE, activity.buyLayout.getVisibility());
    }

    /** The buy button opens the purchase with the course's expiry, at its price; the payment stand-in answers unpaid. */
    @Test
    public void buyingFromTheDetailReachesThePaymentAndTheCourseStaysLocked() throws Exception {
        // Login comes first, then registration, and only then the course is opened, so any
        // PayResultEvent posted during the flow reaches onEvent.
        MainTestServer.login(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        final CourseDetailActivity activity = openCourse("103");
        // The buy button is clicked only after coupons have loaded, since the dialog it opens is a
        // CouponRecommendDialog.
        waitFor(() -> activity.coupons != null);

        activity.buyButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponRecommendDialog);
        assertEquals("购买后180天内有效", ((android.widget.TextView) dialog.findViewById(R.id.tv_expiry)).getText().toString());
        dialog.findViewById(R.id.tv_alipay).performClick();

        waitFor(() -> !payResults.isEmpty());
        // Exactly one payment result, with status 0.
        assertEquals("[0]", payResults.toString());
        List<Map<String, Object>> orders = server.store().table("orders");
        // A single order row for goods 503 at 159.00 in status CREATED: the order is recorded even
        // though the payment result was 0.
        assertEquals(1, orders.size());
        assertEquals("503", orders.get(0).get("goods_id"));
        assertEquals("159.00", orders.get(0).get("order_pay_price"));
        assertEquals("CREATED", orders.get(0).get("order_status"));
        // The buy state is not switched to bought, and the buy layout stays visible.
        assertEquals(0, activity.buyStatus.is_buy);
        assertEquals(View.VISIBLE, activity.buyLayout.getVisibility());
    }

    /** A package link that names no package: the screen shows the server's refusal. */
    @Test
    public void unknownPackageIsRefused() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_package", "999");
        CoursePackageActivity pack = Robolectric.buildActivity(CoursePackageActivity.class, intent).setup().get();
        // Any toast text ends the wait; the next line checks that it is the refusal.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("课程包不存在", ShadowToast.getTextOfLatestToast());
        // The price view holds empty text, so no package data was bound.
        assertEquals("", ((TextView) pack.findViewById(R.id.tv_price)).getText().toString());
    }

    /** The hidden entry: the fifth long press on the title opens all courses, whose rows open a course. */
    @Test
    public void fifthLongPressOnTheTitleOpensAllCourses() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        // Four long presses must start nothing and the fifth must start AllCourseActivity, which
        // pins the threshold at exactly five.
        for (int i = 0; i < 4; i++) {
            activity.titleText.performLongClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.titleText.performLongClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCourseActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is replayed into a real AllCourseActivity, since Robolectric only
        // records starts.
        AllCourseActivity all = Robolectric.buildActivity(AllCourseActivity.class, next).setup().get();
        final ListView list = (ListView) all.findViewById(R.id.lv_course);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A row view from the adapter is passed instead of null; position 1, the second of three
        // rows, maps to course 102.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("course_id"));
    }
}
