// Stand-in for the payment library (com.velvora.paythem): no payment service; every payment is answered unpaid, unless a test's own call sets the answer.
package com.velvora.paythem;

import android.os.Handler;
import android.os.Looper;

import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

public final class PaymentAnswer {
    /** Not paid. */
    public static final int UNPAID = 0;

    private static volatile int status = UNPAID;

    private PaymentAnswer() {
    }

    /** For tests only: the status that the following payments answer. */
    public static void setForTest(int newStatus) {
        status = newStatus;
    }

    /** Posts the answer of one payment on the main thread, as the payment apps return. */
    public static void post() {
        final int answer = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PayResultEvent(answer));
            }
        });
    }
}
