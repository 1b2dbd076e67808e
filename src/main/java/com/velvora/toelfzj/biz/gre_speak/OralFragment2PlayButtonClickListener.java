/*
 * Handles the play button of OralContentFragment2. When a player exists and the passage audio path
 * is not empty, it logs a tracking event, toggles playback and attaches a completion listener that
 * resets the controls. Otherwise it shows a play-error toast.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ToastUtils;

class OralFragment2PlayButtonClickListener implements View.OnClickListener {

    final OralContentFragment2 fragment;

    OralFragment2PlayButtonClickListener(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (fragment.mediaPlayer != null && !fragment.content.getPassage_audio().equals("")) {//播放音频

            /*----------Event-------------------*/
            EventTracker.onEvent(fragment.getActivity(), "speak_tpo_voice_playBtn");

            fragment.togglePlayback();
            // Set on every click, so each click replaces the earlier completion listener with a
            // new one bound to this click listener.
            fragment.mediaPlayer.setOnCompletionListener(new OralFragment2CompletionListener(this));
        } else {//播放错误

            ToastUtils.showToast(fragment.getActivity(), R.string.play_error);
        }
    }

}
