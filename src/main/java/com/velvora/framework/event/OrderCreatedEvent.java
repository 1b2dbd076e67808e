/*
 * Immutable holder of one order id string, fixed when constructed.
 */
package com.velvora.framework.event;

public class OrderCreatedEvent {
    public final String orderId;

    public OrderCreatedEvent(String orderId) {
        this.orderId = orderId;
    }

}
