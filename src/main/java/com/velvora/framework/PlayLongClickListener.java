package com.velvora.framework;

import android.view.View;

/**
 * Consumes every long click on the lesson page, so no text selection or context menu opens.
 */
class PlayLongClickListener implements View.OnLongClickListener {

    final PlayRecordActivity activity;

    PlayLongClickListener(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
