/*
 * Toggles the activity's requested orientation between landscape and portrait and copies the
 * current title and subtitle text into savedTitle and savedSubtitle in both directions; any other
 * requested orientation, such as unspecified, is left unchanged and nothing is saved.
 */
package com.velvora.framework;

import android.content.pm.ActivityInfo;

class OrientationToggleTask implements Runnable {
    final PlayCopyLiveActivity activity;

    OrientationToggleTask(PlayCopyLiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.savedTitle = activity.titleView.getText().toString();
            activity.savedSubtitle = activity.subtitleView.getText().toString();
        }else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.savedTitle = activity.titleView.getText().toString();
            activity.savedSubtitle = activity.subtitleView.getText().toString();
        }
    }
}
