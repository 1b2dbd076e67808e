/*
 * Runs the order-status polling loop for a RecommendPayDialog. Each 1112 message increments
 * queryCount, requests the status of the order id in msg.obj, and while the count is below 10
 * schedules the next message one second later. Starting from 0, this makes at most 10 requests,
 * the tenth with no follow-up.
 */
package com.velvora.framework.view;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.course.CourseApi;

class OrderPollHandler extends Handler{
    final RecommendPayDialog owner;

    OrderPollHandler(RecommendPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1112) {
            ++owner.queryCount;
            String order_id = (String) msg.obj;
            Logger.log("请求下订单的次数：" + owner.queryCount);
            CourseApi.getOrderStatus(owner.getContext(), order_id,owner.orderStatusCallback);
            if (owner.queryCount < 10) {
                Message toMessage = owner.orderHandler.obtainMessage();
                toMessage.obj = order_id;
                toMessage.what = 1112;
                owner.orderHandler.sendMessageDelayed(toMessage, 1000);
            }
        }
    }
}
