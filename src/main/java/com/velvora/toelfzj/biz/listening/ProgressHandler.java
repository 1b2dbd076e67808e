/*
 * Takes each tick from ProgressTimerTask on the handler's thread and copies the player's position
 * into the seek bar and time label.
 */
package com.velvora.toelfzj.biz.listening;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.LogUtil;

class ProgressHandler extends Handler {
    final ListeningContentFragment fragment;

    ProgressHandler(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The player is set to null after release, so ticks that arrive later are ignored.
        if (fragment.player != null) {
            int progress = fragment.player.getCurrentPosition();
            int duration = fragment.player.getDuration();

            // Fills in the range if neither preparation nor buffering has set it yet.
            if (fragment.seekBar.getMax() == 0) {
                if (duration > 0) {
                    fragment.seekBar.setMax(duration);
                }
            }

            LogUtil.logDebug("seekbar---progress:" + progress + ",max:" + fragment.seekBar.getMax() + ",duration:" + duration);

            fragment.seekBar.setProgress(progress);
            fragment.updateTimeText(duration, progress);
        }
    }
}
