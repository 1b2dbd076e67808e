/*
 * Swallows every long click by returning true, so the view's own long-press handling does not
 * follow.
 */
package com.velvora.framework;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final PlayCopyLiveActivity activity;

    ConsumeLongClickListener(PlayCopyLiveActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
