// Stand-in for the payment library (com.velvora.paythem): the result of a payment, posted on EventBus (1 or 2: paid; anything else: not paid).
package com.velvora.paythem.alipay;

public class PayResultEvent {
    private final int status;

    public PayResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
