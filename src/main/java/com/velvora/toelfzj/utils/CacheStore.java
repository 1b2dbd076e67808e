/*
 * Keeps one instance, built from the application context, with a folder named "CacheStore" under
 * the cache directory. put writes a key's file as UTF-8 text for a String and with Java
 * serialization for any other value. The reader has to match: getString for text, getObject for
 * serialized values. Every failure is logged and swallowed, so put may leave nothing and the
 * getters then return null.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The last server replies kept on disk (one file a key, in the app's cache folder), so that the
 * screens have something to show without network. A missing key reads as null.
 */
public class CacheStore {

    private static CacheStore instance;

    private final File dir;

    private CacheStore(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheStore");
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs();
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /** Keeps text as text and any other (Serializable) value serialized. */
    public void put(String key, Object value) {
        try {
            // The key is used directly as the file name, and writing replaces the file's earlier
            // content.
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            try {
                if (value instanceof String) {
                    out.write(((String) value).getBytes(StandardCharsets.UTF_8));
                } else {
                    // A value that is not Serializable throws here, and the exception is only
                    // logged.
                    ObjectOutputStream objects = new ObjectOutputStream(out);
                    objects.writeObject(value);
                    objects.flush();
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file length. The loop keeps reading because one
                // read may return fewer bytes, and it stops early at end of stream.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                // Only the bytes actually read are decoded, so a file shorter than its reported
                // length gives shorter text.
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            // A file written as text has no serialization header, so reading it here throws, and
            // getObject returns null.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }
}
