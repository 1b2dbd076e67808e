/*
 * Carries a single immutable order id, the same shape as OrderCreatedEvent.
 */
package com.velvora.framework.event;

public class OrderPayEvent {
    public final String orderId;

    public OrderPayEvent(String orderId) {
        this.orderId = orderId;
    }

}
