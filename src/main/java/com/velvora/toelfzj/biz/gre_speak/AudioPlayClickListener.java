/*
 * Handles taps on the comment-audio button of GreSpeakFirstFragment: it reads the fragment's
 * audioHelper state, logs a tracking event, starts or pauses playback, and swaps the button
 * background between the pause and start icons.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ToastUtils;

class AudioPlayClickListener implements View.OnClickListener {
    final GreSpeakFirstFragment fragment;
    
    AudioPlayClickListener(GreSpeakFirstFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // State 0 only shows a loading toast. States 1 and 3 both play and show the pause icon,
        // state 2 pauses and shows the start icon, and any other value does nothing.
        switch (fragment.audioHelper.state) {
        case 0:
            //音频仍在加载状态
            ToastUtils.showToast(fragment.getActivity(), R.string.loading_audio);
            break;
        case 1:
            EventTracker.onEvent(fragment.getActivity(), "speak_comment_voice_playBtn");
            fragment.audioHelper.play();
            fragment.mediaToggleText.setBackgroundResource(R.drawable.speak_audio_pause);
            break;
        case 2:
            EventTracker.onEvent(fragment.getActivity(), "speak_comment_voice_pauseBtn");
            fragment.audioHelper.pause();
            fragment.mediaToggleText.setBackgroundResource(R.drawable.speak_audio_start);
            break;
        case 3:
            EventTracker.onEvent(fragment.getActivity(), "speak_comment_voice_playBtn");
            fragment.audioHelper.play();
            fragment.mediaToggleText.setBackgroundResource(R.drawable.speak_audio_pause);
            break;
        default:
            break;
        }
    }

    
}
