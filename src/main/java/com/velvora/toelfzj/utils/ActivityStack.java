/*
 * Tracks open activities in one static stack shared by every ActivityStack handle, so screens can
 * be closed in bulk. Activities are added with push, which creates the stack on its first call,
 * and every other method reads that same stack. The finish methods walk it from the top down,
 * finishing and removing each activity that is not the one the app keeps. exitApp finishes
 * everything before ending the process.
 */
package com.velvora.toelfzj.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.main.MainActivityEn2;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {

    }

    /**
     * Lazily creates the handle; the stack itself is static, so every handle sees the same
     * activities.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Takes the activity off the stack and finishes it; a null argument is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }


    public void finishOthers(Context ctx) {
        Activity temp;
        // Walking from the last index down keeps removal in the loop valid: removing entry i
        // shifts only the entries above it, and those were already visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            temp = activities.get(i);

            // The screen kept depends on the package name: the English package keeps
            // MainActivityEn2, and any other package keeps MainActivity3.
            if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(ctx))) {
                if (!temp.getClass().equals(MainActivityEn2.class)) {
                    removeActivity(temp);
                }
            } else {
                if (!temp.getClass().equals(MainActivity3.class)) {
                    removeActivity(temp);
                }
            }
        }
    }

    public void finishNonMainActivities() {
        Activity temp;
        for (int i = activities.size() - 1; i >= 0; i--) {
            temp = activities.get(i);

            // BaseActivity screens survive when isStudyLayout() is true; any other activity
            // survives only if its class is exactly MainActivity3.
            if (temp instanceof BaseActivity) {
                if (!((BaseActivity) temp).isStudyLayout()) {
                    removeActivity(temp);
                }
            } else {
                if (!temp.getClass().equals(MainActivity3.class)) {
                    removeActivity(temp);
                }
            }
        }
    }

    /**
     * Finishes every non-null entry, then empties the stack in one step rather than removing as it
     * goes, so the indexed loop stays valid.
     */
    public void finishAll() {
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            if (activities.get(i) == null)
                continue;
            activities.get(i).finish();
        }
        activities.clear();
    }

    /**
     * Finishes all activities, asks ActivityManager to kill this package's background processes,
     * then ends the VM; any exception along the way is swallowed.
     */
    public void exitApp(Context mContext) {
        try {
            finishAll();
            ActivityManager activityMgr = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(mContext.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

}
