/*
 * Mutable holder of a show flag, which stays false until the sender sets it.
 */
package com.velvora.framework.event;

public class ShowLoadingEvent {
    public boolean show;
}
