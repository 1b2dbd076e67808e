/*
 * Plays an example sentence when its speaker icon is clicked and animates that icon meanwhile. If
 * the adapter's animation is still running, it is set to frame index 2 and stopped. A fresh
 * animation is then built and stored back on the adapter so the next click can stop it, attached
 * to the clicked ImageView and started. Sound is requested only for a non-empty sentence.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class SpeakClickListener implements View.OnClickListener {
	SpeakClickListener(NewWordAdapter adapter,
			NewWordInstance instance) {
		this.adapter = adapter;
		this.instance = instance;
	}

	@Override
	public void onClick(View paramView) {
		if ((this.adapter.animation != null) && (this.adapter.animation.isRunning())) {
			this.adapter.animation.selectDrawable(2);
			this.adapter.animation.stop();
		}
		this.adapter.animation = SpeakerAnimations.createSpeakerFrames(this.adapter.context);
		((ImageView) paramView).setImageDrawable(this.adapter.animation);
		this.adapter.animation.start();
		if (!TextUtils.isEmpty(this.instance.origin))
			SoundPlayer.getInstance(this.adapter.context).play(this.instance.origin, this.adapter.animation, true);
	}
	
	final NewWordAdapter adapter;
	final NewWordInstance instance;
}
