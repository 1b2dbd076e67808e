/*
 * Carries one immutable order id string, chosen when it is built.
 */
package com.velvora.framework.event;

public class PayPollingEvent {
    public final String orderId;

    public PayPollingEvent(String orderId) {
        this.orderId = orderId;
    }

}
