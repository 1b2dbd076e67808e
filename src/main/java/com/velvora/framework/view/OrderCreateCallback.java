/*
 * Handles the order-creation response for a RecommendPayDialog. A valid response with order data
 * resets the dialog's polling state and sends message 1112, carrying the order id, to
 * orderHandler, which starts status polling. A non-200 status or a request error posts a failed
 * OrderStatusEvent. A parse exception is only logged.
 */
package com.velvora.framework.view;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.event.OrderStatusEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;

import de.greenrobot.event.EventBus;

class OrderCreateCallback extends BaseRequestCallback {
    final RecommendPayDialog owner;

    OrderCreateCallback(RecommendPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            AddOrderResponse response = JSON.parseObject(result,
                    AddOrderResponse.class);
            // Prefixing an empty string compares the status code as text whatever its type, so 200
            // and "200" both pass.
            if (response == null
                    || !"200".equals("" + response.getStatus_code())) {
                EventBus.getDefault().post(new OrderStatusEvent(false));
                return;
            }
            AddOrderData orderData = response.data;
            if (orderData != null) {
                // Reset before the first poll so that OrderPollHandler allows its full run of
                // requests; a 200 response with null data posts nothing at all.
                owner.queryCount = 0;
                owner.payStarted = false;
                Message msg = owner.orderHandler.obtainMessage();
                msg.obj = orderData.order_id;
                msg.what = 1112;
                owner.orderHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        super.onRequestError(requestError);
        EventBus.getDefault().post(new OrderStatusEvent(false));
    }
}
