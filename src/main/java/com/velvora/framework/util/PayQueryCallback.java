/*
 * Reads one payment-status reply during polling. Any reply that is not parsed, not code 200 or
 * lacks data is ignored, and polling continues. A reply with an order status of PAYED, COMPLETED
 * or CREATED while no order is pending stops polling. need_pay then selects onNeedPay or onPaid,
 * each guarded by its own flag on OrderPayManager.
 */
package com.velvora.framework.util;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;

/**
 * 支付结果查询回调类
 */
class PayQueryCallback extends BaseRequestCallback {
    final OrderPayManager owner;

    PayQueryCallback(OrderPayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            // Parse errors are caught below and only logged, so one bad reply does not stop the
            // poll.
            AddOrderResponse response = JSON.parseObject(result, AddOrderResponse.class);
            if (response == null) {
                return;
            }

            // Appending "" lets the code compare as text whatever type getStatus_code returns.
            if (!"200".equals(response.getStatus_code() + "")) {
                return;
            }
            AddOrderData data = response.data;
            if (data != null) {
                //处于下单阶段或订单状态不是PAYED、COMPLETED、CREATED时直接略过
                if (owner.orderPending || (!"PAYED".equals(data.order_status) && !"COMPLETED".equals(data.order_status)
                        && !"CREATED".equals(data.order_status))) {
                    return;
                }

                //如果查询到了，则一定要停止轮询
                owner.stopPolling();

                //payNotified确保需要支付的情况只通知一次
                if (1 == data.need_pay && !owner.payNotified && owner.listener != null) {
                    owner.listener.onNeedPay();
                    owner.payNotified = true;
                }
                //freeNotified确保无需支付的情况只通知一次
                if (data.need_pay == 0 && !owner.freeNotified) {
                    owner.freeNotified = true;
                    if (owner.listener != null) {
                        owner.listener.onPaid();
                    }
                }
            }
        }catch (Exception e) {
         	Logger.log("json数据异常");
            Logger.logException(e);
        }
    }
}
