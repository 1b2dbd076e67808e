/*
 * Coordinates placing an order and then polling for its payment status through one shared
 * instance. createOrder sends the request, OrderRequestCallback reads the order id and calls
 * startPolling, and PayPollHandler ticks once a second and calls queryPayResult on a schedule.
 * PayQueryCallback reads each status, calls stopPolling and notifies the listener. The helper
 * classes share the package-private fields elapsedSeconds, the notified flags, orderPending and
 * listener.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.course.OrderRequest;
import com.velvora.framework.model.GoodsInfo;

/**
 * 下单管理类，主要实现下单动作，及下单结果的查询
 */
public class OrderPayManager {

    private static OrderPayManager instance = null;
    /**
     * Created on first use with the application context, so the instance does not hold on to an
     * Activity.
     */
    public static OrderPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrderPayManager(context.getApplicationContext());
        }

        return instance;
    }

    Context appContext;

    private String orderId;
    boolean freeNotified = false;
    /**
     * startPolling resets both flags, so each payment check notifies need-pay and paid at most
     * once.
     */
    boolean payNotified = false;
    //点击下单按钮后所属的下单阶段
    boolean orderPending = false;

    private OrderPayManager(Context context) {
        appContext = context;
    }

    /**
     * Seconds since polling began; PayPollHandler increments it and chooses the query interval
     * from it.
     */
    int elapsedSeconds;

    /**
     * A Handler built with no Looper binds to the looper of the creating thread, so the first
     * getInstance call decides which thread the polling runs on.
     */
    Handler pollHandler = new PayPollHandler(this);


    public void setListener(OrderPayListener listener) {
        this.listener = listener;
    }

    public void createOrder(GoodsInfo goodsInfo) {
        Logger.log("开始下订单...");
        // The result arrives in OrderRequestCallback, which starts polling with the returned order
        // id.
        OrderRequest.createOrder(appContext, goodsInfo.expiry_day, goodsInfo.goods_current_price,
                goodsInfo.goods_id, new OrderRequestCallback(this));
    }

    /**
     * 轮询支付结果，共350秒
     * 0-30秒，每3秒发一次请求
     * 30-60秒，每5秒发一次请求
     * 60-350秒，每15秒发一次请求
     */
    public void startPolling(String orderId) {
        this.orderId = orderId;
        // Removing pending ticks first keeps two tick chains from running when polling is
        // restarted.
        stopPolling();
        elapsedSeconds = 0;
        freeNotified = false;
        payNotified = false;

        // Sent with no delay; the handler increments the counter before checking it, so the first
        // tick sees 1.
        pollHandler.sendEmptyMessage(POLL_KEY);
    }

    public void queryPayResult() {
        Logger.log("查询支付结果中:" + elapsedSeconds);

        CourseApi.getOrderStatus(appContext, orderId, new PayQueryCallback(this));
    }

    public void stopPolling() {
        // 360 is past the 350-second end of the schedule, so any tick that still runs takes the
        // stopping branch.
        elapsedSeconds = 60*6;
        pollHandler.removeMessages(POLL_KEY);
    }

    public interface OrderPayListener {
        void onPaid();
        void onError(String error);
        void onNeedPay();
    }

    OrderPayListener listener;

    /**
     * PayPollHandler checks for the same value, 1234, as a literal.
     */
    private static final int POLL_KEY = (1234);
}
