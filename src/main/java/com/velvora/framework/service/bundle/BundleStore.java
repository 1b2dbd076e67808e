/*
 * Keeps two values, a bundle path and an int timestamp, in one private SharedPreferences file
 * behind a lazily created process-wide instance. Reads fall back to an empty path and 0 when
 * nothing was saved. Writes use commit, so each one is finished on disk before it returns.
 * getFileMd5 is static, needs no instance, and streams a file through MD5.
 */
package com.velvora.framework.service.bundle;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Where the unpacked course bundle is, and the server timestamp of that bundle.
 */
public class BundleStore {

    private static final String PREFS = "course_bundle";
    private static BundleStore instance;

    private final SharedPreferences prefs;

    private BundleStore(Context context) {
        // Taking the application context means the long-lived singleton holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Because the method is synchronized, two threads cannot both see null and create two
     * instances. Only the first call's context is used; the context passed on later calls is
     * ignored.
     */
    public static synchronized BundleStore getInstance(Context context) {
        if (instance == null) {
            instance = new BundleStore(context);
        }
        return instance;
    }

    public String getBundlePath() {
        return prefs.getString("bundle_path", "");
    }

    public void saveBundlePath(String path) {
        // commit writes synchronously and blocks the caller until the value is stored; its boolean
        // result is not checked here.
        prefs.edit().putString("bundle_path", path).commit();
    }

    public int getTimestamp() {
        return prefs.getInt("timestamp", 0);
    }

    public void saveTimestamp(int timestamp) {
        // Same synchronous commit as saveBundlePath, so getTimestamp sees the new value as soon as
        // this returns.
        prefs.edit().putInt("timestamp", timestamp).commit();
    }

    /** The MD5 of a file as 32 lower-case hex digits, or "" when it cannot be read. */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // Reads 8192 bytes at a time, so a large file is never loaded whole. Only the bytes
            // actually read are fed to the digest, which matters for the last chunk: a 20,000-byte
            // file is read as 8192, 8192 and 3616.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
                // byte 0x0a gives "0a". MD5's 16 bytes therefore give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file or an unavailable MD5 algorithm,
            // returns an empty string instead of throwing.
            return "";
        } finally {
            // in stays null if the FileInputStream constructor threw, so only a stream that was
            // opened gets closed. A failure on close is swallowed, so it cannot replace the value
            // already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
