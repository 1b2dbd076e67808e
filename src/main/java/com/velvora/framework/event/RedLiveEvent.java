/*
 * Holds one immutable isLive value, kept as a string rather than a boolean.
 */
package com.velvora.framework.event;

public class RedLiveEvent {
    public final String isLive;

    public RedLiveEvent(String isLive) {
        this.isLive = isLive;
    }

}
