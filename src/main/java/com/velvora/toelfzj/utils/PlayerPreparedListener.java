/*
 * Once preparation ends, sets the owner's shared prepared flag so later plays skip it, starts the
 * shared player and, if a drawable exists, shows and starts it on the image view.
 */
package com.velvora.toelfzj.utils;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final AudioPlayCallback owner;

	PlayerPreparedListener(AudioPlayCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		owner.prepared[0] = true;
		MediaFetcher.mediaPlayer.start();
		if (owner.drawable != null) {
			owner.imageView.setImageDrawable(owner.drawable);
			owner.drawable.start();
		}
	}
}
