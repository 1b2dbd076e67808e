/*
 * Typed get and put helpers over SharedPreferences, where each put writes one key and commits at
 * once, so the value is stored when the call returns. putObject chooses a typed setter by the
 * value's runtime class and otherwise falls back to Java serialization stored as Base64 text,
 * which getObject reverses. Each named file also keeps a counter of correct answers, which
 * incrementCorrectCount raises and takeCorrectCount reads and resets.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's preferences. The methods without a file name work on the app's default preferences
 * (the same store as com.velvora.baselib.util.PrefsUtil's default); the *InFile methods on a
 * private file of the given name.
 */
public class PrefsUtil {

    /**
     * The counter's key in each named file; only the two counter methods use it.
     */
    private static final String CORRECT_COUNT = "correct_count";

    private static SharedPreferences prefs(Context context) {
        return com.velvora.baselib.util.PrefsUtil.getDefaultPreferences(context);
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here and in every put below.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /**
     * Strings, numbers and booleans are stored as their own type, so the typed getters read
     * them back; any other (Serializable) object is stored serialized, for getObject.
     */
    public static void putObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            // A null value deletes the key instead of storing anything.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, a Double for example, goes through ObjectOutputStream. A value that
            // is not Serializable throws here, is logged, and the method returns before
            // committing, so the key keeps its old value.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                LogUtil.logException(e);
                return;
            }
        }
        // The null branch and the native-type branches also reach this commit.
        editor.commit();
    }

    /**
     * The object putObject stored serialized under key, or null when there is none.
     */
    public static Object getObject(Context context, String key) {
        try {
            // A key that holds a non-String, such as an int from putInt, makes getString throw
            // ClassCastException, which the catch below turns into null.
            String text = prefs(context).getString(key, null);
            if (text == null) {
                return null;
            }
            // A plain String stored by putObject or putString is not a serialized stream, so
            // decoding it or reading its header throws, and the result is also null.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                // Closing in finally releases the stream whether readObject succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    public static String getStringInFile(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putStringInFile(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static int getIntInFile(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putIntInFile(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanInFile(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBooleanInFile(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    /** Adds one to the file's count of correct answers. */
    public static void incrementCorrectCount(Context context, String file) {
        SharedPreferences p = prefs(context, file);
        // A missing counter reads as 0, so the first call stores 1 and the second stores 2.
        p.edit().putInt(CORRECT_COUNT, p.getInt(CORRECT_COUNT, 0) + 1).commit();
    }

    /** The file's count of correct answers; the count starts again from 0. */
    public static Integer takeCorrectCount(Context context, String file) {
        SharedPreferences p = prefs(context, file);
        int count = p.getInt(CORRECT_COUNT, 0);
        // The key is removed rather than set to 0, and the next read or increment still starts
        // from 0.
        p.edit().remove(CORRECT_COUNT).commit();
        return count;
    }
}
