/*
 * Click handler for a card's sentence speaker icon. It logs an event, stops any speaker animation
 * still running in the adapter, and puts a fresh speaker animation on the clicked ImageView. It
 * then plays the sentence audio if there is any.
 */
package com.velvora.toelfzj.biz.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CourseWordInstance;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class SentenceSoundClickListener implements View.OnClickListener {

    final NewWordCardAdapter adapter;
    final CourseWordInstance instance;

    SentenceSoundClickListener(NewWordCardAdapter adapter, CourseWordInstance instance){
        this.adapter = adapter;
        this.instance = instance;
    }

    @Override
    public void onClick(View v) {

        EventTracker.onEvent(adapter.context, "word_cardMode_sentenceSound");

        // The previous animation is stopped on frame index 2 before adapter.speakDrawable is
        // replaced, so the old icon does not keep animating.
        if (adapter.speakDrawable != null && adapter.speakDrawable.isRunning()) {
            adapter.speakDrawable.selectDrawable(2);
            adapter.speakDrawable.stop();
        }

        adapter.speakDrawable = SpeakerAnimations.createSpeakerFrames(adapter.context);
        ((ImageView) v).setImageDrawable(adapter.speakDrawable);
        adapter.speakDrawable.start();
        // With an empty or null origin, the new animation still starts but no audio plays.
        if (!TextUtils.isEmpty(instance.getOrigin())){
            //播放
            SoundPlayer.getInstance(adapter.context).play(instance.getOrigin(), adapter.speakDrawable, true);
        }
    }
}
