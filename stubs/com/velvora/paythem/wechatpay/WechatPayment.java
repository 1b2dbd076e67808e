// Stand-in for the payment library (com.velvora.paythem): WeChat payment of an order; answers unpaid (see PaymentAnswer).
package com.velvora.paythem.wechatpay;

import android.app.Activity;

import com.velvora.paythem.PaymentAnswer;

public class WechatPayment {

    private WechatPayment() {
    }

    public static WechatPayment create(Activity activity, String orderId, String payType, String payInfo) {
        return new WechatPayment();
    }

    public void start() {
        PaymentAnswer.post();
    }
}
