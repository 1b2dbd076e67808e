/*
 * Handles the server reply to a coupon-use request, which is sent after an order is created with a
 * coupon selected. A 200 reply whose order still needs payment posts an order-created event,
 * starts payment with the dialog's pay type and the order's pay price, and logs a tracking event.
 * A reply needing no payment posts a pay result of 1. Any other status, parse failure or request
 * error posts PayLoadingEvent(false) so loading can stop.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.event.OrderCreatedEvent;
import com.velvora.framework.event.PayLoadingEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

class CouponPayCallback extends BaseRequestCallback {
    final CouponRecommendDialog dialog;

    CouponPayCallback(CouponRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            AddOrderResponse addOrderResponse = JSON.parseObject(response,
                    AddOrderResponse.class);
            // The status code is turned into text before the comparison, so only a code that
            // prints as 200 passes.
            if (addOrderResponse != null
                    && "200".equals(addOrderResponse.getStatus_code() + "")) {
                AddOrderData order = addOrderResponse.data;
                // A 200 reply with no order data posts no event, so the loading state is left as
                // it was.
                if (order != null) {
                    // 需要支付，订单状态刚创建好
                    if (1 == order.need_pay
                            && "CREATED".equals(order.order_status)) {
                        EventBus.getDefault().post(new OrderCreatedEvent(order.order_id));
                        FrameworkHelper.startPay(dialog.activity, order.order_id,
                                dialog.payType, order.order_pay_price, null);

                        EventTracker.onEvent(dialog.getContext(), "course_onLesson_recommendationPay",
                                Arrays.asList("goods_id", "price", "order_id", "pay_type", "page_code"),
                                Arrays.asList(dialog.goods.goods_id, dialog.goods.goods_current_price,
                                        order.order_id, dialog.payType, "course_onLesson"));
                    }
                    // This check runs independently of the one above. A need_pay of 0 with
                    // CREATED, PAYED or COMPLETED is reported as a pay result of 1 without opening
                    // payment.
                    if (order.need_pay == 0
                            && ("CREATED".equals(order.order_status)
                            || "PAYED"
                            .equals(order.order_status) || "COMPLETED"
                            .equals(order.order_status))) {
                        EventBus.getDefault().post(
                                new PayResultEvent(
                                        1));
                    }
                }
            } else {
                EventBus.getDefault().post(new PayLoadingEvent(false));
            }
        } catch (Exception localException) {
            Logger.log("json数据异常");
            Logger.logException(localException);
            EventBus.getDefault().post(new PayLoadingEvent(false));
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        EventBus.getDefault().post(new PayLoadingEvent(false));
    }
}
