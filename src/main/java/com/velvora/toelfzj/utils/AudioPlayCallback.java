/*
 * Plays the audio whose address arrives in the reply's "data" entry through the shared
 * MediaFetcher.mediaPlayer. For a non-empty address it sets the source and starts asynchronous
 * preparation unless the shared prepared flag is already set, then attaches listeners that reach
 * back into this object's fields. An empty address, a thrown exception or a request error each
 * fall back to SpeakerAnimations.startSpeakerAnimation with the url given at construction.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

final class AudioPlayCallback implements MapResponseCallback {

	final Context context;
	final AnimationDrawable drawable;
	final ImageView imageView;
	final String url;
	/**
	 * One-element array owned by the creator, so the flag PlayerPreparedListener sets is seen by
	 * everyone holding the same array.
	 */
	final boolean[] prepared;

	AudioPlayCallback(Context context, AnimationDrawable drawable, ImageView imageView, String url, boolean[] prepared) {
		this.context = context;
		this.drawable = drawable;
		this.imageView = imageView;
		this.url = url;
		this.prepared = prepared;
	}

	@Override
	public void onRequestSuccess(Map<String, Object> table) {
		String url = (String) table.get("data");
		LogUtil.logDebugWithTag("summer", url);
		if(url.isEmpty()) {
			SpeakerAnimations.startSpeakerAnimation(context, drawable, imageView, this.url);
		} else {
			try {
				if (!prepared[0]) {
					MediaFetcher.mediaPlayer.setDataSource(url);
					if( drawable != null && drawable.isRunning()) {
						drawable.selectDrawable(2);
						drawable.stop();
					}
					MediaFetcher.mediaPlayer.prepareAsync();
				}
				// Runs even when preparation is skipped, replacing any listeners an earlier
				// callback set on the shared player.
				MediaFetcher.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
				MediaFetcher.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

			} catch (Exception e) {
				LogUtil.logException(e);
				SpeakerAnimations.startSpeakerAnimation(context, drawable, imageView, this.url);
			}
		}
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestError(ResponseResult result) {
		SpeakerAnimations.startSpeakerAnimation(context, drawable, imageView, this.url);
	}
}
