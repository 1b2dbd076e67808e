/*
 * Receives the create-order reply for a purchase started from the recommendation dialog. On a 200
 * reply with order data, it resets the dialog's poll counter and handled flag. It then sends
 * message 1112 carrying the order id to the dialog's handler, which starts status polling in
 * OrderQueryHandler. Non-200 replies, parse failures and request errors post
 * PayLoadingEvent(false).
 */
package com.velvora.framework.view;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.event.PayLoadingEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;

import de.greenrobot.event.EventBus;

class CreateOrderCallback extends BaseRequestCallback {
    final CouponRecommendDialog dialog;

    CreateOrderCallback(CouponRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            AddOrderResponse addOrderResponse = JSON.parseObject(response, AddOrderResponse.class);
            if (addOrderResponse != null && "200".equals(addOrderResponse.getStatus_code() + "")) {

                AddOrderData order = addOrderResponse.data;
                if (order != null) {
                    // 开始轮询针对订单状态
                    dialog.queryCount = 0;
                    dialog.orderHandled = false;
                    Message queryMsg = dialog.handler.obtainMessage();
                    queryMsg.obj = order.order_id;
                    queryMsg.what = 1112;
                    dialog.handler.sendMessage(queryMsg);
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
