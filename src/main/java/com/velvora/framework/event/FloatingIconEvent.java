/*
 * Mutable holder of one status string, set directly by the sender.
 */
package com.velvora.framework.event;

public class FloatingIconEvent {
    public String status;
}
