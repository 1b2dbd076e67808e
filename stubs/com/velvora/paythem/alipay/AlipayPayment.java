// Stand-in for the payment library (com.velvora.paythem): Alipay payment of an order; answers unpaid (see PaymentAnswer).
package com.velvora.paythem.alipay;

import android.app.Activity;

import com.velvora.paythem.PaymentAnswer;

public class AlipayPayment {

    private AlipayPayment() {
    }

    public static AlipayPayment create(Activity activity, String orderId, String payType, String payInfo) {
        return new AlipayPayment();
    }

    public void start() {
        PaymentAnswer.post();
    }
}
