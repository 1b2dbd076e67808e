package com.velvora.framework;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹窗取消显示黑色半透明遮罩
 */
class PlayCopyLiveAnswerDismissListenerAlt implements DialogInterface.OnDismissListener {

    final PlayCopyLiveAnswerCallback handler;

    PlayCopyLiveAnswerDismissListenerAlt(PlayCopyLiveAnswerCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The overlay comes back only if it is still visible and not occupied.
        if (handler.activity.dimOverlay.getVisibility() == View.VISIBLE && !handler.activity.dimOverlay.isOccupied())
            handler.activity.dimOverlay.show();
    }
}
