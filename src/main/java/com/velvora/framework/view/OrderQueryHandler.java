/*
 * Drives order-status polling for the recommendation dialog. Each message 1112 carrying an order
 * id raises queryCount and asks the server for that order's status through PayStatusCallback.
 * While fewer than 10 queries have gone out, it schedules the next message one second later.
 */
package com.velvora.framework.view;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.course.CourseApi;

class OrderQueryHandler extends Handler {
    final CouponRecommendDialog dialog;

    OrderQueryHandler(CouponRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1112:
                dialog.queryCount++;
                String orderId = (String) msg.obj;
                Logger.log("请求下订单的次数：" + dialog.queryCount);
                CourseApi.getOrderStatus(dialog.getContext(), orderId,
                        dialog.queryOrderListener);

                // Counts 1 to 9 reschedule, so at most 10 queries run per order after a reset.
                if (dialog.queryCount < 10) {
                    Message queryMsg = dialog.handler.obtainMessage();
                    queryMsg.obj = orderId;
                    queryMsg.what = 1112;
                    dialog.handler.sendMessageDelayed(queryMsg, 1000);
                }
                break;
            default:
                break;
        }
    }
}
