// Stand-in server (not part of the app): the course dialogs' paths.
package standin.server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The course dialogs' paths. On the pay host
 * (PayConfig.BASE_URL "payapi"): create an order for goods at its price in data/courses.json (a
 * course's by its goods_id, a package's), its status,
 * apply a coupon to it. On the course host ("courseapi"): redeem a coupon code, rate a lesson.
 * Orders stay CREATED with need_pay 1: the payment stand-in never pays. Phone binding is in
 * UserRoutes. Tables: "orders", "redeemed_coupons", "lesson_evaluations".
 */
final class FviewRoutes {

    static final String PAY = "payapi";
    static final String COURSE = "courseapi";
    /** The one code that redeems (8 characters), and what it gives. */
    static final String REDEEM_CODE = "VK8Q2M7A";

    private FviewRoutes() {
    }

    static void register(Router router) {
        router.add(PAY, "/order/goods", FviewRoutes::createOrder)
                .add(PAY, "/order/status", FviewRoutes::orderStatus)
                .add(PAY, "/order/coupon", FviewRoutes::useCoupon)
                .add(COURSE, "/coupon/redeem", FviewRoutes::redeem)
                .add(COURSE, "/lesson/evaluation", FviewRoutes::evaluate);
    }

    /** What the app sends as its price is not used; an unknown goods is refused. */
    static Object createOrder(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        String price = CoursesRoutes.goodsPrice(call.param("goods_id"));
        if (price == null) {
            return call.fail(404, "商品不存在", "no such goods");
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("order_id", "O" + call.store.nextId());
        order.put("goods_id", call.param("goods_id"));
        order.put("uid", call.user.uid);
        order.put("need_pay", 1);
        order.put("order_status", "CREATED");
        order.put("order_pay_price", new BigDecimal(price).setScale(2).toPlainString());
        call.store.table("orders").add(order);
        return call.ok(order);
    }

    private static Map<String, Object> order(Call call) {
        for (Map<String, Object> row : call.store.table("orders")) {
            if (row.get("order_id").equals(call.param("order_id"))
                    && call.user != null && row.get("uid").equals(call.user.uid)) {
                return row;
            }
        }
        return null;
    }

    static Object orderStatus(Call call) {
        Map<String, Object> order = order(call);
        return order == null ? call.fail(404, "订单不存在", "No such order") : call.ok(order);
    }

    /** A coupon that the user redeemed lowers the order's price once, never below 0. */
    static Object useCoupon(Call call) {
        Map<String, Object> order = order(call);
        if (order == null) {
            return call.fail(404, "订单不存在", "No such order");
        }
        for (Map<String, Object> coupon : call.store.table("redeemed_coupons")) {
            if (coupon.get("coupon_id").equals(call.param("coupon_id"))
                    && coupon.get("uid").equals(call.user.uid) && !Boolean.TRUE.equals(coupon.get("used"))) {
                coupon.put("used", true);
                BigDecimal price = new BigDecimal((String) order.get("order_pay_price"))
                        .subtract(new BigDecimal((String) coupon.get("coupon_value")));
                order.put("order_pay_price", price.signum() < 0 ? "0.00" : price.setScale(2).toPlainString());
                return call.ok(order);
            }
        }
        return call.fail(400, "优惠券不可用", "Coupon not usable");
    }

    static Object redeem(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        if (!REDEEM_CODE.equals(call.param("code"))) {
            return call.fail(400, "兑换码无效", "Invalid code");
        }
        for (Map<String, Object> row : call.store.table("redeemed_coupons")) {
            if (row.get("uid").equals(call.user.uid)) {
                return call.fail(400, "兑换码已使用", "Code already used");
            }
        }
        Map<String, Object> coupon = new LinkedHashMap<String, Object>();
        coupon.put("coupon_id", "C" + call.store.nextId());
        coupon.put("coupon_value", "20");
        coupon.put("coupon_need", "满100可用");
        coupon.put("coupon_condition", "全部课程");
        coupon.put("coupon_time", "2027-12-31");
        Map<String, Object> row = new LinkedHashMap<String, Object>(coupon);
        row.put("uid", call.user.uid);
        call.store.table("redeemed_coupons").add(row);
        return call.ok(coupon);
    }

    static Object evaluate(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        int score;
        try {
            score = Integer.parseInt(call.param("score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (call.param("lesson_id") == null || score < 1 || score > 5) {
            return call.fail(400, "评分无效", "Invalid rating");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("lesson_id", call.param("lesson_id"));
        row.put("uid", call.user.uid);
        row.put("score", score);
        row.put("content", call.param("content"));
        call.store.table("lesson_evaluations").add(row);
        return call.ok(new LinkedHashMap<String, Object>());
    }
}
