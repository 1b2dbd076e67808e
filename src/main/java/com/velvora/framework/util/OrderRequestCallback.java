/*
 * Handles the response to an order request. On success it reads data.order_id, clears orderPending
 * and starts payment polling for that id. On a request error it shows the error through
 * ErrorToaster and reports a fixed message to the listener.
 */
package com.velvora.framework.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;

class OrderRequestCallback extends BaseRequestCallback {
    final OrderPayManager owner;

    OrderRequestCallback(OrderPayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(String result) {
        super.onRequestSuccess(result);
        // A missing data or order_id object is logged and reported to the listener as an error,
        // and no polling starts.
        try {
            JSONObject jsonObj = JSON.parseObject(result);
            JSONObject dataObj = jsonObj.getJSONObject("data");
            // A response without a data object throws here and ends in the catch below.
            String orderId = dataObj.getString("order_id");
            if (orderId == null) {
                throw new IllegalStateException("order_id missing");
            }

            // Cleared before polling starts, because PayQueryCallback ignores every result while
            // orderPending is true.
            owner.orderPending = false;

            //下单成功后，立即轮询支付结果
            owner.startPolling(orderId);
        }catch (Exception e) {
            Logger.logException(e);
            owner.orderPending = false;
            if (owner.listener != null) {
                owner.listener.onError("获得订单id失败");
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        // The toast uses the manager's application context, since this callback holds no screen of
        // its own.
        ErrorToaster.show(owner.appContext, error);
        if (owner.listener!= null) {
            owner.listener.onError("获得订单id失败");
        }
    }
}
