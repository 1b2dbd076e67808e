/*
 * Processes each order-status poll result for a RecommendPayDialog. Failures are ignored until
 * queryCount reaches 10; then polling stops, payStarted is cleared and a failed OrderStatusEvent
 * is posted. A good response either starts payment for an order that must be paid or reports
 * success for a free one. Both branches remove pending 1112 messages, set payStarted so later
 * responses do nothing, and set queryCount to 10 so OrderPollHandler stops rescheduling.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.event.OrderPayEvent;
import com.velvora.framework.event.OrderStatusEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

class OrderPayCallback extends BaseRequestCallback {
    final RecommendPayDialog owner;

    OrderPayCallback(RecommendPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            AddOrderResponse response = JSON.parseObject(result,
                    AddOrderResponse.class);
            if (response == null
                    || !"200".equals("" + response.getStatus_code())) {
                // Earlier failed polls stay silent because OrderPollHandler asks again; only a
                // response that arrives with the count at 10 or more ends the cycle.
                if (owner.queryCount >= 10) {
                    owner.orderHandler.removeMessages(1112);
                    owner.payStarted = false;
                    owner.queryCount = 10;
                    EventBus.getDefault().post(
                            new OrderStatusEvent(false));
                }
                return;
            }

            AddOrderData orderData = response.data;

            if (orderData != null) {
                // An order with need_pay 1 and status CREATED starts payment; the payStarted check
                // keeps this to a single start even if responses already queued still arrive.
                if (1 == orderData.need_pay
                        && "CREATED".equals(orderData.order_status)
                        && !owner.payStarted) {
                    owner.orderHandler.removeMessages(1112);
                    owner.payStarted = true;
                    owner.queryCount = 10;
                    EventBus.getDefault().post(
                            new OrderPayEvent(
                                    orderData.order_id));

                    // Payment uses the dialog's activity and payType with the server's
                    // order_pay_price, while the tracking event below logs goods_current_price
                    // from the dialog's goods.
                    FrameworkHelper.startPay(owner.activity, orderData.order_id, owner.payType, orderData.order_pay_price,null);

                    EventTracker.onEvent(owner.getContext(),
                            "course_onLesson_recommendationPay",
                            Arrays.asList("goods_id", "price", "order_id",
                                    "pay_type", "page_code"),
                            Arrays.asList(owner.goods.goods_id,
                                    owner.goods.goods_current_price,
                                    orderData.order_id, owner.payType, "course_onLesson"));
                }

                // A free order in CREATED, PAYED or COMPLETED reports success directly. Polling is
                // stopped in this branch.
                if (0 == orderData.need_pay
                        && ("CREATED".equals(orderData.order_status)
                        || "PAYED".equals(orderData.order_status) || "COMPLETED"
                        .equals(orderData.order_status)) && !owner.payStarted) {
                    owner.orderHandler.removeMessages(1112);
                    owner.payStarted = true;
                    owner.queryCount = 10;
                    EventBus.getDefault().post(
                            new PayResultEvent(1));
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        super.onRequestError(requestError);
        // Same cut-off as the non-200 path: a request error ends polling only once queryCount is
        // at least 10.
        if (owner.queryCount >= 10) {
            owner.orderHandler.removeMessages(1112);
            owner.payStarted = false;
            owner.queryCount = 10;
            EventBus.getDefault().post(new OrderStatusEvent(false));
        }
    }
}
