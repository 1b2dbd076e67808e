/*
 * Resets the play controls when the media player reaches the end: it stops the button animation,
 * hides the loading toggle, shows the start icon, fills the seek bar and stops the fragment's
 * progress timer. It reaches the fragment through the click listener that registered it.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;
import android.view.View;

import com.velvora.toelfzj.R;

class OralFragment2CompletionListener implements MediaPlayer.OnCompletionListener {

    final OralFragment2PlayButtonClickListener clickListener;

    OralFragment2CompletionListener(OralFragment2PlayButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        clickListener.fragment.playButton.clearAnimation();
        clickListener.fragment.mediaToggle.setVisibility(View.GONE);
        clickListener.fragment.playButton.setImageResource(R.drawable.speak_audio_start);
        // Setting progress to the maximum shows a full bar even when the last timer tick fell
        // short of the end.
        clickListener.fragment.seekBar.setProgress(clickListener.fragment.seekBar.getMax());
        clickListener.fragment.stopTimer();
    }

}
