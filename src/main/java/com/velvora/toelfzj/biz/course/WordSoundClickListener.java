/*
 * Plays a word's pronunciation when its phonetic area is clicked. Any running speaker animation is
 * stopped on frame 2 and replaced by a new one, which is set on this row's speaker icon and passed
 * to the player. The adapter's sound state is updated so that getView can restore the animation on
 * redraw.
 */
package com.velvora.toelfzj.biz.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CourseQuestionWord;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class WordSoundClickListener implements View.OnClickListener {
	
	final NewWordListAdapter adapter;
	final CourseQuestionWord word;
	final int position;
	
	WordSoundClickListener(NewWordListAdapter adapter, CourseQuestionWord word, int position) {
		this.adapter = adapter;
		this.word = word;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		ImageView speakImage = (ImageView) view.findViewById(R.id.iv_speak);
		EventTracker.onEvent(adapter.context, "word_listMode_wordSound");
		if(adapter.speakDrawable != null && adapter.speakDrawable.isRunning()){
			adapter.speakDrawable.selectDrawable(2);
			adapter.speakDrawable.stop();
		}
		adapter.speakDrawable = SpeakerAnimations.createSpeakerFrames(adapter.context);
		speakImage.setImageDrawable(adapter.speakDrawable);
		adapter.speakDrawable.start();
		// The row and word-type sound state are recorded only when there is text to play; an empty
		// word still shows the new animation.
		if(!TextUtils.isEmpty(word.getWord())){
			SoundPlayer.getInstance(adapter.context).play(word.getWord(), adapter.speakDrawable, false);
			adapter.soundPosition = position;
			adapter.soundType = 0;
		}
	}
}
