/*
 * Builds string maps of event properties. build stores the event name under event_name and numbers
 * the values from param1; buildWithPage adds a page key on top of two values. The two DebugMode
 * constants are aliases for SensorsDataAPI values.
 */
package com.velvora.framework.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the property maps of the tracked course events (FrameworkHelper.trackEvent).
 */
public class TrackingEventBuilder {

    public static final SensorsDataAPI.DebugMode DEBUG_ON = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
    public static final SensorsDataAPI.DebugMode DEBUG_OFF = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /** The event name, then its values in order as param1, param2, ... */
    public static Map<String, String> build(String eventName, String... values) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("event_name", eventName);
        // Example: build("play", "42", "home") gives event_name=play, param1=42 and param2=home.
        // With no values, only event_name is set. A null value is kept as a null entry, since
        // HashMap allows one.
        for (int i = 0; i < values.length; i++) {
            properties.put("param" + (i + 1), values[i]);
        }
        return properties;
    }

    public static Map<String, String> buildWithPage(String eventName, String value, String source, String page) {
        // page is put after build has run, so its key is added last. value and source become
        // param1 and param2.
        Map<String, String> properties = build(eventName, value, source);
        properties.put("page", page);
        return properties;
    }
}
