/*
 * Immutable loading flag, readable both as a public field and through isLoading.
 */
package com.velvora.framework.event;

public class PayLoadingEvent {
    public final boolean loading;

    public PayLoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
