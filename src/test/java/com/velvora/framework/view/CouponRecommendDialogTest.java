/*
 * Pays for a course through CouponRecommendDialog against the logged-in test server and checks the
 * orders that server records. The test class registers itself on the default EventBus before each
 * test, so every PayResultEvent from the payment flow lands in payResults. It unregisters after
 * each test so that later tests stop receiving. The first test pays by Alipay without a coupon,
 * and the second pays by WeChat with a redeemed coupon. Both compare the app-side price or coupon
 * value with what the server charged.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvora.framework.R;
import com.velvora.framework.model.CouponBean;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.paythem.alipay.PayResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Buying a course from the purchase dialog that the course detail screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CouponRecommendDialogTest {
    @Rule
    public final LoggedInServer standIn = new LoggedInServer();
    private final List<Integer> payResults = new ArrayList<Integer>();

    /**
     * EventBus calls this by its method name for each posted PayResultEvent. Statuses are kept in
     * arrival order, so the tests check both their values and their count.
     */
    public void onEvent(PayResultEvent event) {
        payResults.add(event.getStatus());
    }

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void alipayPaysTheServersPriceOnceAndTheStandInAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsInfo goods = new GoodsInfo();
        goods.goods_id = "503";
        goods.goods_name = "托福阅读强化";
        // The app-side price is 1.00, yet the order is expected at 159.00, so the charged amount
        // comes from the server's price for goods 503 and not from this field.
        goods.goods_current_price = "1.00";
        goods.expiry_day = "30";
        CouponRecommendDialog dialog = new CouponRecommendDialog(activity, R.style.CouponDialog, "course_detail_pay");
        dialog.showRecommendationWithCoupons(activity, "course_detail", goods, null);
        dialog.findViewById(R.id.tv_alipay).performClick();

        LoggedInServer.waitFor(() -> !payResults.isEmpty());
        // let the remaining polls run out: the payment is started only once
        ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("[0]", payResults.toString());
        List<Map<String, Object>> orders = standIn.server.store().table("orders");
        assertEquals(1, orders.size());
        assertEquals("159.00", orders.get(0).get("order_pay_price"));
        // The order stays in CREATED status after the payment flow has posted its result.
        assertEquals("CREATED", orders.get(0).get("order_status"));
    }

    @Test
    public void chosenCouponIsAppliedByTheServerAtItsOwnValue() throws Exception {
        Map<String, Object> redeemed = new LinkedHashMap<String, Object>();
        redeemed.put("coupon_id", "C1");
        redeemed.put("coupon_value", "20");
        // The coupon row is redeemed under the logged-in user's uid, so the server matches it to
        // this account.
        redeemed.put("uid", standIn.server.store().findUser("13800000000").uid);
        standIn.server.store().table("redeemed_coupons").add(redeemed);
        CouponBean coupon = new CouponBean();
        coupon.coupon_id = "C1";
        // what the app shows; the server applies its own value
        coupon.coupon_value = "500";
        coupon.time = "2027-12-31";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsInfo goods = new GoodsInfo();
        goods.goods_id = "503";
        goods.goods_name = "托福阅读强化";
        goods.goods_current_price = "159.00";
        goods.expiry_day = "30";
        CouponRecommendDialog dialog = new CouponRecommendDialog(activity, R.style.CouponDialog, "course_detail_pay");
        dialog.showRecommendationWithCoupons(activity, "course_detail", goods, Collections.singletonList(coupon));
        dialog.findViewById(R.id.tv_wechat).performClick();

        LoggedInServer.waitFor(() -> !payResults.isEmpty());
        assertEquals("[0]", payResults.toString());
        // Worked: the server's price 159.00 minus the stored coupon value 20 gives 139.00; the
        // shown value 500 would have given a different result.
        assertEquals("139.00", standIn.server.store().table("orders").get(0).get("order_pay_price"));
        // The map added above is the row object itself inside the server's table, so a flag the
        // server sets on that row is visible here.
        assertEquals(true, redeemed.get("used"));
    }
}
