/*
 * When the shared player finishes, stops the owner's running animation on frame index 2 and clears
 * MediaFetcher.autoPlay.
 */
package com.velvora.toelfzj.utils;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioPlayCallback owner;

	PlayerCompletionListener(AudioPlayCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if( owner.drawable != null && owner.drawable.isRunning()) {
			owner.drawable.selectDrawable(2);
			owner.drawable.stop();
		}
		MediaFetcher.autoPlay = false;
	}
}
