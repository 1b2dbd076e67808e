package com.velvora.framework;

import android.view.View;

import com.velvora.framework.view.ObservableWebView;

/**
 * A tap on the lesson page shows or hides the player bar.
 */
class PlayTapListener implements ObservableWebView.OnTapListener {

    final PlayRecordActivity activity;

    PlayTapListener(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        activity.playerBar.setVisibility(activity.playerBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
