/*
 * Thin wrappers over SharedPreferences for reading and writing int, string and boolean values.
 * Overloads that take a prefsName use that private file, while those without it use the app's
 * default preferences; getPreferences makes the choice. Writes use commit, so each put blocks
 * until its change is written.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsUtil {

    /**
     * Returns defaultValue when the stored value has another type, because getInt then throws
     * ClassCastException, which is caught here.
     */
    public static int getInt(Context context, String prefsName, String variable,
                               int defaultValue) {
        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs != null)
            try {
                return prefs.getInt(variable, defaultValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        return defaultValue;
    }

    public static String getString(Context context, String prefsName,
                                      String variable, String defaultValue) {
        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs != null)
            try {
                return prefs.getString(variable, defaultValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        return defaultValue;
    }

    /**
     * Each put opens its own editor and commits, so several puts mean several separate writes.
     */
    public static void putInt(Context context, String prefsName, String variable,
                                int value) {
        getPreferences(context, prefsName).edit().putInt(variable, value)
                .commit();
    }

    public static void putString(Context context, String prefsName,
                                    String variable, String value) {
        getPreferences(context, prefsName).edit().putString(variable, value)
                .commit();
    }

    /**
     * Unlike the named getInt and getString, the boolean getters and the default-preference
     * getters do not catch a type mismatch.
     */
    public static boolean getBoolean(Context context, String prefsName, String variable,
                                     boolean defaultValue) {
        return getPreferences(context, prefsName).getBoolean(variable, defaultValue);
    }

    public static void putBoolean(Context context, String prefsName, String variable,
                                  boolean value) {
        getPreferences(context, prefsName).edit().putBoolean(variable, value).commit();
    }

    /**
     * A null or empty array does nothing; empty keys inside it are skipped, and all removals are
     * committed together.
     */
    public static void removeKeys(Context context, String prefsName,
                                    String[] keys) {
        if (keys == null || keys.length == 0) {
            return;
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();

        for (String key : keys) {

            if (TextUtils.isEmpty(key) == false) {
                editor.remove(key);

            }
        }
        editor.commit();
    }

    public static boolean getBoolean(Context context, String variable,
                                       boolean defaultValue) {
        return getDefaultPreferences(context).getBoolean(variable, defaultValue);
    }

    public static void putBoolean(Context context, String variable, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(variable, value)
                .commit();
    }

    public static int getInt(Context context, String variable, int defaultValue) {
        return getDefaultPreferences(context).getInt(variable, defaultValue);
    }

    public static void putInt(Context context, String variable, int value) {
        getDefaultPreferences(context).edit().putInt(variable, value).commit();
    }

    public static String getString(Context context, String variable,
                                      String defaultValue) {
        return getDefaultPreferences(context).getString(variable,
                defaultValue);
    }

    public static void putString(Context context, String variable, String value) {
        getDefaultPreferences(context).edit().putString(variable, value)
                .commit();
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return getPreferences(context, null);
    }

    /**
     * A null or empty name selects the default preferences; any other name opens a private file of
     * that name.
     */
    public static SharedPreferences getPreferences(Context context,
                                                   String prefsName) {
        if (TextUtils.isEmpty(prefsName))
            return PreferenceManager.getDefaultSharedPreferences(context);
        else {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }
}
