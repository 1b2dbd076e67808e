/*
 * On each timer message, copies the player's position onto the seek bar and the elapsed/total time
 * label, rounded to whole seconds.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;

class ContentProgressHandler extends Handler {
      final JingTingContentFragment fragment;

      ContentProgressHandler(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void handleMessage(Message msg) {
            if (fragment.mediaPlayer != null) {
                  int position = fragment.mediaPlayer.getCurrentPosition();
                  int dur = fragment.mediaPlayer.getDuration();
                  // The max is set only while it is still zero and the duration is known, so a
                  // duration not yet available never becomes the max.
                  if (fragment.audioSeekBar.getMax() == 0 && dur > 0) {
                        fragment.audioSeekBar.setMax(dur);
                  }
                  LogUtil.logDebug("seekbar---progress:" + position + ","+"max:" + fragment.audioSeekBar.getMax() + ",duration:"+dur);
                  // Position 12600 ms becomes 12.6, which rounds to 13. The bar then shows 13000
                  // and the label shows 13 seconds.
                  fragment.currentSecond = Math.round(position/1000f);
                  fragment.audioSeekBar.setProgress(fragment.currentSecond * 1000);
                  fragment.timeText.setText(StringUtils.formatTime(fragment.currentSecond * 1000) + "/" + StringUtils.formatTime(dur));
                  // dur/1000 is integer division, so 95400 ms gives 95. Once the rounded second
                  // reaches 95, the counter is reset to 0.
                  if(fragment.currentSecond == Math.round(dur/1000)){
                        fragment.currentSecond = 0;
                  }
            }
      }
}
