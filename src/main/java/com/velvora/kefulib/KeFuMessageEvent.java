package com.velvora.kefulib;

/**
 * Posted on EventBus after the unread customer-service messages were counted: status "1" when
 * there are unread messages, "0" when there are none.
 */
public class KeFuMessageEvent {
    private final String status;

    public KeFuMessageEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
