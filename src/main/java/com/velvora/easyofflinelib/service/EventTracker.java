package com.velvora.easyofflinelib.service;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the app's events with Umeng: an event id, with or without its parameters (a map, or a
 * list of keys and a list of values).
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, (Map<String, ?>) null);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        if (context == null || eventId == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try {
            if (values.isEmpty()) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, values);
            }
        } catch (Throwable e) {
            // Counting must never break a screen.
        }
    }

    /**
     * keys and values: two lists of the same length; or a label and a map; or two maps, which are
     * merged.
     */
    public static void onEvent(Context context, String eventId, Object keys, Object values) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (keys instanceof List && values instanceof List) {
            List<?> keyList = (List<?>) keys;
            List<?> valueList = (List<?>) values;
            for (int i = 0; i < keyList.size() && i < valueList.size(); i++) {
                params.put(String.valueOf(keyList.get(i)), valueList.get(i));
            }
        } else {
            if (keys instanceof Map) {
                params.putAll((Map<String, ?>) keys);
            } else if (keys != null) {
                params.put("label", keys);
            }
            if (values instanceof Map) {
                params.putAll((Map<String, ?>) values);
            }
        }
        onEvent(context, eventId, params);
    }
}
