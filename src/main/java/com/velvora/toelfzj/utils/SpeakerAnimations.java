package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * The speaker animation shown while a word or sentence is read out.
 */
public class SpeakerAnimations {

	public static AnimationDrawable createSpeakerFrames(Context context) {
		return PlayAnimationUtils.PlayWordAnimation(context);
	}

	/**
	 * Shows the animation on imageView and reads text out; the speech ends the animation.
	 */
	public static void startSpeakerAnimation(Context context, AnimationDrawable animation, ImageView imageView, String text) {
		if (animation != null && imageView != null) {
			imageView.setImageDrawable(animation);
			animation.start();
		}
		SpeechTTSUtil.getInstance(context.getApplicationContext()).speak(text, animation);
	}
}
