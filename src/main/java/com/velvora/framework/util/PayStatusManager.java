/*
 * One process-wide instance drives a main-looper Handler that keeps sending itself a POLL message:
 * each handled message makes one order-status request and schedules the next. startPolling sets
 * the order and resets the count; pause and resume only remove or re-post the pending message;
 * destroy ends the cycle by clearing active. StatusCallback calls destroy before posting the
 * event, so later answers are ignored while polling stays inactive.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.toelfzj.request.RequestError;

import de.greenrobot.event.EventBus;

/**
 * After a payment has been handed to the pay app, asks the server every 5 s, for at most 350 s,
 * whether the order is paid; a paid order is posted as PayResultEvent(1). Only the server's
 * order_status (PAYED or COMPLETED) counts.
 */
public class PayStatusManager {

    /**
     * The message code for a poll; removeMessages uses it so that only pending polls are
     * cancelled.
     */
    private static final int POLL = 1235;
    private static final int INTERVAL_MS = 5000;
    /**
     * polls is checked before it is incremented, so each start sends at most 70 requests, and the
     * 71st message does nothing and schedules no more.
     */
    private static final int MAX_POLLS = 70;

    private static PayStatusManager instance;

    /**
     * Uses the application context so the singleton keeps no Activity alive; every status request
     * is made with it.
     */
    private final Context appContext;
    private final Handler handler;
    private String orderId;
    private int polls;
    private boolean active;

    private PayStatusManager(Context context) {
        appContext = context.getApplicationContext();
        // Built on the main looper, so handleMessage always runs on the UI thread, whatever thread
        // posted the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Running out of polls stops the chain without clearing active. A later resume
                // then posts a message that fails this check and stops again.
                if (msg.what == POLL && active && polls < MAX_POLLS) {
                    polls++;
                    CourseApi.getOrderStatus(appContext, orderId, new StatusCallback());
                    // The next poll is scheduled as soon as the request is sent, not when its
                    // answer arrives. Requests therefore go out every 5 s even when answers are
                    // slow, and they can overlap.
                    sendEmptyMessageDelayed(POLL, INTERVAL_MS);
                }
            }
        };
    }

    public static synchronized PayStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayStatusManager(context);
        }
        return instance;
    }

    /**
     * Replaces any earlier order. Removing the pending POLL first keeps two chains from running at
     * once, and the first request goes out at once rather than after 5 s.
     */
    public void startPolling(String orderId) {
        this.orderId = orderId;
        polls = 0;
        active = true;
        handler.removeMessages(POLL);
        handler.sendEmptyMessage(POLL);
    }

    /** Stops asking while the screen is away; the count of polls is kept. */
    public void pause() {
        // Only the queued message is removed; active stays true, so resume can continue the same
        // cycle.
        handler.removeMessages(POLL);
    }

    /**
     * Posts immediately, so coming back to the screen sends a request at once, and it counts
     * against the limit. Removing first avoids a second chain when resume is called without a
     * pause before it.
     */
    public void resume() {
        if (active) {
            handler.removeMessages(POLL);
            handler.sendEmptyMessage(POLL);
        }
    }

    /**
     * Clearing active also stops any answer still in flight from posting the event; calling this
     * twice has no further effect.
     */
    public void destroy() {
        active = false;
        handler.removeMessages(POLL);
    }

    private class StatusCallback implements RequestCallback {
        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestSuccess(String response) {
            try {
                AddOrderResponse reply = JSON.parseObject(response, AddOrderResponse.class);
                AddOrderData data = reply == null ? null : reply.data;
                // Checks active again so nothing is posted after destroy. A null reply or null
                // data counts as not paid, and so does any other order_status.
                if (active && data != null && ("PAYED".equals(data.order_status) || "COMPLETED".equals(data.order_status))) {
                    // destroy runs before the post so the next answer that arrives finds active
                    // false.
                    destroy();
                    EventBus.getDefault().post(new PayResultEvent(1));
                }
            } catch (Exception e) {
                // an unreadable answer counts as not paid yet
            }
        }

        @Override
        public void onRequestError(RequestError error) {
        }

        @Override
        public void onRequestCancel() {
        }

        @Override
        public void onRequestFinish() {
        }
    }
}
