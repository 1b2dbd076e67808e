/*
 * Plays an example's audio on tap, with a fresh speaker animation on the tapped ImageView.
 * fragment.speakDrawable holds the current animation for all of these listeners, so a
 * still-running one is stopped before it is replaced.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

/** Reads an example sentence aloud in the new-word test's word detail. */
class ExampleSoundListener implements View.OnClickListener {
    final NewWordTestFragment fragment;
    final NewWordInstance instance;

    ExampleSoundListener(NewWordTestFragment fragment, NewWordInstance instance) {
        this.fragment = fragment;
        this.instance = instance;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.speakDrawable != null && fragment.speakDrawable.isRunning()) {
            // The old animation is set to frame 2 before stopping, so it rests on that frame
            // instead of wherever it was.
            fragment.speakDrawable.selectDrawable(2);
            fragment.speakDrawable.stop();
        }
        fragment.speakDrawable = SpeakerAnimations.createSpeakerFrames(fragment.getActivity());
        ((ImageView) v).setImageDrawable(fragment.speakDrawable);
        fragment.speakDrawable.start();
        // With an empty origin, the new animation still starts but no sound is played.
        if (!TextUtils.isEmpty(instance.origin)) {
            SoundPlayer.getInstance(fragment.getActivity()).play(instance.origin, fragment.speakDrawable, true);
        }
    }
}
