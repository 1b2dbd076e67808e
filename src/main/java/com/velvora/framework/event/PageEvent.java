/*
 * Immutable holder of one int page value set at construction.
 */
package com.velvora.framework.event;

public class PageEvent {
    public final int page;

    public PageEvent(int page) {
        this.page = page;
    }

}
