/*
 * Restores the dim overlay when the landscape answering dialog closes: show is called only when
 * the overlay view is visible and isOccupied reports false.
 */
package com.velvora.framework;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹窗取消显示黑色半透明遮罩
 */
class PlayCopyLiveAnswerDismissListener implements DialogInterface.OnDismissListener {

    final PlayCopyLiveAnswerCallback callback;

    PlayCopyLiveAnswerDismissListener(PlayCopyLiveAnswerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback.activity.dimOverlay.getVisibility() == View.VISIBLE && !callback.activity.dimOverlay.isOccupied())
            callback.activity.dimOverlay.show();
    }
}
