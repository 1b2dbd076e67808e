/*
 * Keeps a single watcher, built on the application context, that checks whether the account is in
 * use on another device. checkDevice sends one lesson-progress request, and its reply reaches the
 * listener through DeviceCheckCallback. startPolling posts message 1234, and WatchHandler answers
 * it by querying courses and posting again after 10 seconds. Each reply goes through
 * DeviceInfoCallback, which can call stopPolling on a conflict.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;

import com.velvora.framework.course.CourseApi;

public class DeviceWatcher {
    private static DeviceWatcher instance = null;

    Context context;
    /**
     * Made in the constructor without a Looper, so it runs on the looper of the thread that first
     * calls getInstance.
     */
    Handler handler = new WatchHandler(this);

    /**
     * One listener at a time; setListener replaces the previous one, and null silences both
     * callbacks.
     */
    Listener listener;

    public interface Listener {
        public void onDeviceVerified();

        public void onDeviceConflict();
    }

    private DeviceWatcher(Context context) {
        this.context = context;
    }

    public static DeviceWatcher getInstance(
            Context context) {
        if (instance == null) {
            instance = new DeviceWatcher(context.getApplicationContext());
        }
        return instance;
    }

    public void checkDevice(String currentLessonId) {
        CourseApi.submitLessonProgress(context, currentLessonId,
                new DeviceCheckCallback(this));
    }

    public void stopPolling() {
        handler.removeMessages(1234);
    }

    public void startPolling() {
        // Clearing first keeps two calls from starting two chains of polls.
        stopPolling();
        handler.sendEmptyMessageDelayed(1234, 10000);
    }

    public void checkMoreDevices() {

        CourseApi.getUserCourses(context, new DeviceInfoCallback(this));
    }

    public void setListener(
            Listener listener) {
        this.listener = listener;
    }

}
