/*
 * Drives the playback bar of WriteContentChildFragment: on message 1111 it copies the media
 * player's current position into the bar and the play-time label, then posts 1111 again one second
 * later through the fragment's handler.
 */
package com.velvora.toelfzj.biz.write;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.LogUtil;

@SuppressWarnings("unused")
class SeekBarHandler extends Handler {
    final WriteContentChildFragment fragment;

    SeekBarHandler(WriteContentChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1111://更新进度条
                // The loop ends once mediaPlayer is null, because no repost happens then.
                if(fragment.mediaPlayer != null) {
                    int progress = fragment.mediaPlayer.getCurrentPosition();
                    int duration = fragment.mediaPlayer.getDuration();
                    // Max is set only while it is still 0 and the duration is positive, so a
                    // duration of 0 leaves it for a later tick.
                    if(fragment.playBar.getMax() == 0 && duration > 0)
                    fragment.playBar.setMax(duration);
                    LogUtil.logDebug("seekbar---progress:" + progress + ",max:" +fragment.playBar.getMax()+",duration:"+duration);
                    fragment.playBar.setProgress(progress);
                    fragment.updatePlayTime(progress);
                    fragment.handler.sendEmptyMessageDelayed(1111, 1000);
                }
                break;
        }
    }
}
