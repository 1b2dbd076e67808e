/*
 * Plays a NewWord's pronunciation when its speaker icon is tapped, keeping the animation in the
 * adapter's single shared field so only the latest tapped icon animates.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

/**
 * 点击发音图标播放单词发音
 */
class WordSoundClickListener implements View.OnClickListener {
	final NewWordAdapter adapter;

	// 单词对象
	final NewWord word;

	WordSoundClickListener(NewWordAdapter adapter, NewWord word) {
		this.adapter = adapter;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		// A still-running animation from an earlier tap is set to frame 2 and stopped before a new
		// one replaces it on the tapped view, which must be an ImageView.
		if (adapter.animation != null && adapter.animation.isRunning()) {
			adapter.animation.selectDrawable(2);
			adapter.animation.stop();
		}

		adapter.animation = SpeakerAnimations.createSpeakerFrames(adapter.context);
		((ImageView) v).setImageDrawable(adapter.animation);
		adapter.animation.start();

		if (!TextUtils.isEmpty(word.word))
			SoundPlayer.getInstance(adapter.context)
					.play(word.word, adapter.animation, false);
	}
}
