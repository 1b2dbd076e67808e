/*
 * Holds one lazily made Netroid queue in a static field that all callers share. addRequest creates
 * the queue on first use when init has not run.
 */
package com.velvora.baselib.request;

import android.content.Context;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's one request queue: every request goes out through addRequest.
 */
public class RequestManager {
    private static RequestQueue requestQueue;

    /**
     * The context is not read, so passing null is fine; synchronized keeps two first calls from
     * making two queues.
     */
    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(4);
        }
    }

    public static void addRequest(Request<?> request) {
        if (requestQueue == null) {
            init(null);
        }
        requestQueue.add(request);
    }

    /** The tag a screen gives its requests. */
    public static String buildTag(String tag) {
        // The tag comes back unchanged.
        return tag;
    }

    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
