/*
 * Supplies the device fields for the Cookie and headers. The id is a random UUID, made on the
 * first call and read back from "device_preferences" after that, so it stays the same until the
 * app's data is cleared. The other fields are read fresh on each call.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * The device fields that the request Cookie and headers carry. The device id is made once and
 * kept in the "device_preferences" file.
 */
public class DeviceIdHelper {

    /**
     * synchronized keeps two first calls from storing two different ids; commit persists the id
     * before it is returned.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_preferences", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // An empty string, not null, when the package info cannot be read.
            return "";
        }
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        // Language and country joined by a hyphen, such as "en-US"; a locale without a country
        // gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
