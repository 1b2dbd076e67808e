/*
 * Plays one example sentence when its view is clicked, and records the row and the sentence sound
 * type on the adapter so getView can restore the animation after redraws. Any running speaker
 * animation is stopped, then replaced by a new one that is set on this view's play icon and passed
 * to the player.
 */
package com.velvora.toelfzj.biz.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CourseWordInstance;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class SentenceSoundClickListener2 implements View.OnClickListener {
		
	final NewWordListAdapter adapter;
	final int position;
	final CourseWordInstance instance;
	
	SentenceSoundClickListener2(NewWordListAdapter adapter, int position, CourseWordInstance instance) {
		this.adapter = adapter;
		this.position = position;
		this.instance = instance;
	}
	
	@Override
	public void onClick(View view) {
		ImageView playImage = (ImageView) view.findViewById(R.id.play_img);
		adapter.soundPosition = position;
		adapter.soundType = 1;
		EventTracker.onEvent(adapter.context, "word_listMode_sentenceSound");
		// The old animation is set to frame 2 before it stops, rather than staying on whatever
		// frame it had reached.
		if(adapter.speakDrawable != null && adapter.speakDrawable.isRunning()){
			adapter.speakDrawable.selectDrawable(2);
			adapter.speakDrawable.stop();
		}
		// A new drawable for each playback keeps the stopped one, still on the earlier icon,
		// separate from the one now playing.
		adapter.speakDrawable = SpeakerAnimations.createSpeakerFrames(adapter.context);
		playImage.setImageDrawable(adapter.speakDrawable);
		adapter.speakDrawable.start();
		if(!TextUtils.isEmpty(instance.getOrigin())){
			SoundPlayer.getInstance(adapter.context).play(instance.getOrigin(), adapter.speakDrawable, true);
		}
	}
}
