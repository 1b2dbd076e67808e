// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): keeps the user id and common properties; events are not sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * One shared instance keeps the id and properties; server arguments are ignored and track sends
 * nothing, unlike the SDK.
 */
public class SensorsDataAPI {
    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;
    private JSONObject superProperties = new JSONObject();
    private String distinctId;

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
                                                             DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance(context, null, null, DebugMode.DEBUG_OFF);
    }

    public void registerSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void track(String eventName, JSONObject properties) {
    }
}
