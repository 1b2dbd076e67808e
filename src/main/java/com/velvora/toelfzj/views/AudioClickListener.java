/*
 * Plays the selected word's pronunciation when the popup's speaker icon is tapped, after logging
 * an event for the owner's source. The owner holds one shared speaker animation. A running one is
 * stopped on frame 2, then a new one is built, put on the icon, started, and handed to the sound
 * player together with the word.
 */
package com.velvora.toelfzj.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.SoundPlayer;

class AudioClickListener implements View.OnClickListener {
    final WordIteratorTextView owner;

    AudioClickListener(WordIteratorTextView wordIteratorTextView) {
        this.owner = wordIteratorTextView;
    }

    @Override
    public void onClick(View v) {
        if("task".equalsIgnoreCase(owner.from)){
            EventTracker.onEvent(owner.getContext(), "task_paragraph_pronounce");
        }
        if("word".equalsIgnoreCase(owner.from)){
            EventTracker.onEvent(owner.getContext(), "word_paragraph_pronounce");
        }
        if (owner.animation != null) {
            if (owner.animation.isRunning()) {
                owner.animation.selectDrawable(2);
                owner.animation.stop();
            }
        }
        owner.animation = SpeakerAnimations.createSpeakerFrames(owner.getContext());
        ((ImageView) v).setImageDrawable(owner.animation);
        owner.animation.start();

        // With an empty word the animation still runs, but nothing is played.
        if (!TextUtils.isEmpty(owner.mWord)) {
            SoundPlayer.getInstance(owner.getContext()).play(owner.mWord, owner.animation, false);
        }
    }
}
