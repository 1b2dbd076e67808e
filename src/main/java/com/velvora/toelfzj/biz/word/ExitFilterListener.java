/*
 * Exit button handler for the word filter. It stops sound, closes the dialog, halts the filter
 * timer and finishes the host activity with result code 123456.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.SoundPlayer;

class ExitFilterListener implements View.OnClickListener{
    final WordFilterFragment fragment ;
    final Dialog dialog ;
    ExitFilterListener(WordFilterFragment fragment,Dialog dialog){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            // The handler is required too because removeMessages is called on it below. Without a
            // handler, the click does nothing.
            if (dialog != null && dialog.isShowing() && fragment.handler != null) {
                //停止声音播放动画
                SoundPlayer.getInstance(fragment.getActivity()).stop();

                dialog.cancel();

                if (!fragment.fromTestWord) {
                    EventTracker.onEvent(fragment.getActivity(), "word_filter_backBtn");
                }

                // Removing pending 2222 messages ends ProgressHandler's self-rescheduling tick
                // loop before the activity closes.
                fragment.handler.removeMessages(2222);

                fragment.getActivity().setResult(123456);
                fragment.getActivity().finish();
            }
        }
    }
}
