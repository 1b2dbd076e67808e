/*
 * Immutable wrapper around one success boolean set at construction.
 */
package com.velvora.framework.event;

public class OrderStatusEvent {
    public final boolean success;

    public OrderStatusEvent(boolean success) {
        this.success = success;
    }

}
