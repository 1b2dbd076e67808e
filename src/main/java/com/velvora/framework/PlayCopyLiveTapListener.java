/*
 * Forwards each tap on the observable web view to the activity's handler as an empty message with
 * code 110.
 */
package com.velvora.framework;

import com.velvora.framework.view.ObservableWebView;

class PlayCopyLiveTapListener implements ObservableWebView.OnTapListener {
    final PlayCopyLiveActivity activity;

    PlayCopyLiveTapListener(PlayCopyLiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTap() {
        activity.handler.sendEmptyMessage(110);
    }
}
