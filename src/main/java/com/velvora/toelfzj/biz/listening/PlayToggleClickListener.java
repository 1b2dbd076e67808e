/*
 * Routes play button taps to the content fragment, starting playback when it is not ready and
 * toggling playback when it is.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

/**
 * 播放按钮监听
 */
class PlayToggleClickListener implements View.OnClickListener {
    final ListeningContentFragment fragment;

    PlayToggleClickListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isReady decides whether playback has to be started from scratch or only toggled.
        if (!fragment.isReady) {
            fragment.startPlayback();
        } else {
            fragment.togglePlayback();
        }
    }
}
