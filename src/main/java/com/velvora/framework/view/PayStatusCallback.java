/*
 * Handles each order-status reply from the polling loop and acts at most once per order. The first
 * 200 reply that shows an unpaid CREATED order, or a need_pay of 0 with CREATED, PAYED or
 * COMPLETED, cancels pending polls, marks the order handled and pins queryCount at 10. With no
 * usable coupon selection, it then starts payment or posts a pay result directly. Otherwise it
 * sends a coupon-use request whose reply goes to CouponPayCallback. Failures post
 * PayLoadingEvent(false) only once queryCount has reached 10.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.OrderCreatedEvent;
import com.velvora.framework.event.PayLoadingEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.framework.util.ListUtils;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PayStatusCallback extends BaseRequestCallback {
    final CouponRecommendDialog dialog;

    PayStatusCallback(CouponRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            AddOrderResponse addOrderResponse = JSON.parseObject(response,
                    AddOrderResponse.class);
            if (addOrderResponse != null
                    && "200".equals(addOrderResponse.getStatus_code() + "")) {
                AddOrderData order = addOrderResponse.data;
                if (order != null) {
                    // 需要支付，订单状态刚创建好
                    if (1 == order.need_pay
                            && "CREATED".equals(order.order_status) && !dialog.orderHandled) {

                        dialog.handler.removeMessages(1112);
                        dialog.orderHandled = true;
                        // Pinning queryCount at 10 stops OrderQueryHandler from rescheduling. It
                        // also makes the failure branches below treat polling as finished.
                        dialog.queryCount = 10;

                        // 如果使用了优惠券，那么发送优惠券使用请求
                        if (dialog.selectedCoupon == -1 || ListUtils.isEmpty(dialog.coupons) || dialog.selectedCoupon >= dialog.coupons.size()) {
                            EventBus.getDefault().post(new OrderCreatedEvent(order.order_id));
                            FrameworkHelper.startPay(dialog.activity, order.order_id,
                                    dialog.payType, order.order_pay_price, null);
                            // The price is parsed after startPay has already run. Because
                            // orderHandled is already true, a parse failure reaching the catch
                            // below posts nothing.
                            if ("play_course_pay".equals(dialog.payFrom)) {
                                List<Object> values = new ArrayList<Object>();
                                values.add(dialog.goods.goods_id);
                                values.add(Double.parseDouble(dialog.goods.goods_current_price));
                                values.add(order.order_id);
                                values.add(dialog.payType);
                                values.add("course_onLesson");
                                EventTracker.onEvent(dialog.getContext(), "course_onLesson_recommendationPay",
                                        Arrays.asList("goods_id", "price", "order_id", "pay_type", "page_code"), values);
                            } else {
                                List<Object> values = new ArrayList<Object>();
                                values.add(dialog.goods.goods_id);
                                values.add(Double.parseDouble(dialog.goods.goods_current_price));
                                values.add(order.order_id);
                                values.add(dialog.payType);
                                values.add("course_detail");
                                EventTracker.onEvent(dialog.getContext(), "course_detail_pay",
                                        Arrays.asList("goods_id", "price", "order_id", "pay_type", "page_code"), values);
                            }
                        } else {
                            CourseApi.useCoupon(dialog.getContext(), order.order_id,
                                    dialog.coupons.get(dialog.selectedCoupon).coupon_id, dialog.couponOrderListener);
                        }
                    }
                    if (order.need_pay == 0
                            && ("CREATED".equals(order.order_status)
                            || "PAYED"
                            .equals(order.order_status) || "COMPLETED"
                            .equals(order.order_status)) && !dialog.orderHandled) {

                        dialog.handler.removeMessages(1112);
                        dialog.orderHandled = true;
                        dialog.queryCount = 10;

                        // 如果使用了优惠券，那么发送优惠券使用请求
                        if (dialog.selectedCoupon == -1 || ListUtils.isEmpty(dialog.coupons) || dialog.selectedCoupon >= dialog.coupons.size()) {
                            // With need_pay of 0 and no coupon, the payment flow is skipped and a
                            // pay result of 1 is posted.
                            EventBus.getDefault().post(
                                    new PayResultEvent(
                                            1));
                        } else {
                            CourseApi.useCoupon(dialog.getContext(), order.order_id,
                                    dialog.coupons.get(dialog.selectedCoupon).coupon_id, dialog.couponOrderListener);
                        }
                    }
                }
            } else {
                // Non-200 replies are tolerated while polls remain. Once queryCount reaches 10,
                // the flow clears orderHandled and turns loading off.
                if (dialog.queryCount >= 10) {
                    dialog.handler.removeMessages(1112);
                    dialog.orderHandled = false;
                    dialog.queryCount = 10;
                    EventBus.getDefault().post(new PayLoadingEvent(false));
                }
            }
        } catch (Exception localException) {
            Logger.log("json数据异常");
            Logger.logException(localException);
            // Unlike the non-200 branch, a parse failure after the order was handled posts
            // nothing.
            if (dialog.queryCount >= 10 && !dialog.orderHandled) {
                dialog.handler.removeMessages(1112);
                dialog.queryCount = 10;
                EventBus.getDefault().post(new PayLoadingEvent(false));
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        if (dialog.queryCount >= 10) {
            dialog.handler.removeMessages(1112);
            dialog.orderHandled = false;
            dialog.queryCount = 10;
            EventBus.getDefault().post(new PayLoadingEvent(false));
        }
    }
}
