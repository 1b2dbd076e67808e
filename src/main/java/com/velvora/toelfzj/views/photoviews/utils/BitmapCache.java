/*
 * Loads grid pictures asynchronously: displayBmp looks up the cache by the thumbnail path or, if
 * there is none, the picture path. On a hit it calls the callback at once; on a miss it clears the
 * view, decodes on a background pool, caches the bitmap and posts the callback to the main thread.
 * The cache and pool are static, so every instance shares them. The callback's first extra
 * parameter is always the picture path.
 */
package com.velvora.toelfzj.views.photoviews.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the small pictures of the album grid off the main thread (the thumbnail if there is one,
 * else the picture scaled down), keeps them in memory, and hands each to the callback with its
 * picture path, so that a recycled cell can tell whether the bitmap is still its own.
 */
public class BitmapCache {

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int SIZE = 256;
    /**
     * The LRU cache counts each bitmap by its bytes and evicts the least recently used once the
     * total passes 4 MiB.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Two background threads, so at most two decodes run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            callback.imageLoad(imageView, cached, sourcePath);
            return;
        }
        // Clears the picture a recycled cell still shows while the new one loads.
        imageView.setImageBitmap(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(key);
                // A failed decode calls no callback, so the view stays blank.
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(imageView, bitmap, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side would still be at least SIZE; for
        // 3000x4000 the loop stops at 8 because 3000/16 = 187, giving about 375x500. If the bounds
        // could not be read, the loop does not run.
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
