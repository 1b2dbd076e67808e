/*
 * Immutable int type code, exposed both as a public field and through getType.
 */
package com.velvora.framework.event;

public class StatusEvent {
    public final int type;

    public StatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
