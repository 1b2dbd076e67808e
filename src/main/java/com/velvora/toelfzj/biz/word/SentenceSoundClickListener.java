/*
 * Plays a word's example-sentence sound when its speaker icon is tapped. The adapter holds one
 * shared speaker animation. A running animation is set to frame 2 and stopped. A new one then
 * replaces it on the clicked ImageView and starts, and the player gets instance.origin together
 * with that animation.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class SentenceSoundClickListener implements View.OnClickListener {

    final MyNewWordCardAdapter adapter;
    final NewWordInstance instance;

    SentenceSoundClickListener(MyNewWordCardAdapter myNewWordCardAdapter, NewWordInstance newWordInstance) {
        adapter = myNewWordCardAdapter;
        instance = newWordInstance;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(adapter.context, "word_cardMode_sentenceSound");
        if (adapter.soundAnimation != null && adapter.soundAnimation.isRunning()) {
            adapter.soundAnimation.selectDrawable(2);
            adapter.soundAnimation.stop();
        }
        adapter.soundAnimation = SpeakerAnimations.createSpeakerFrames(adapter.context);
        ((ImageView) v).setImageDrawable(adapter.soundAnimation);
        adapter.soundAnimation.start();
        // An empty origin still starts the animation, but no sound is played.
        if (!TextUtils.isEmpty(instance.origin))
            SoundPlayer.getInstance(adapter.context).play(instance.origin, adapter.soundAnimation, true);
    }
}
