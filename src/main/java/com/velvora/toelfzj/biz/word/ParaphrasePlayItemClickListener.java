/*
 * Item-click handler for WordParaphraseFragment's instances list: it stops any speaker animation
 * still running, puts a fresh one on the tapped row's play icon and plays the audio at that
 * instance's origin, passing the animation to SoundPlayer.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class ParaphrasePlayItemClickListener implements AdapterView.OnItemClickListener {
	
	final WordParaphraseFragment fragment;
	
	ParaphrasePlayItemClickListener(WordParaphraseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView playImg = (ImageView) view.findViewById(R.id.play_img);
		if (fragment.soundDrawable != null && fragment.soundDrawable.isRunning()) {// 正在播放
			// Selects frame 2 before stopping the old animation, so the previously playing icon is
			// left on that frame.
			fragment.soundDrawable.selectDrawable(2);
			fragment.soundDrawable.stop();
		}
		fragment.soundDrawable = SpeakerAnimations.createSpeakerFrames(fragment.getActivity());
		playImg.setImageDrawable(fragment.soundDrawable);
		fragment.soundDrawable.start();
		String voiceUrl = fragment.instances.get(position).getOrigin();
		// The new animation is already running even when the URL is empty and nothing is played.
		if (!TextUtils.isEmpty(voiceUrl)) {
			SoundPlayer.getInstance(fragment.getActivity()).play(voiceUrl, fragment.soundDrawable, true);
		}
	}
	
}
