package com.velvora.easyofflinelib.service;

/**
 * Events reported by the app's background parts.
 */
public enum OfflineEventType {
    GETUI_PUSHMSG("getui_pushMsg");

    private final String id;

    OfflineEventType(String id) {
        this.id = id;
    }

    /** The event's label for one kind (a push type, say). */
    public String getLabel(String kind) {
        return id + "_" + kind;
    }
}
