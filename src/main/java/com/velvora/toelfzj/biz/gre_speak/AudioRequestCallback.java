/*
 * Fetches a remote audio address for the recording at the fragment's playingIndex and plays it
 * through the fragment's shared MediaPlayer. A progress view may be shown before the request, and
 * it is hidden again on error or finish. On success the player is replaced, given the address and
 * prepared asynchronously. PlaybackStartListener then starts it once it is ready, and
 * PlaybackErrorListener handles failures; both reach the fragment through this callback.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.media.MediaPlayer;
import android.view.View;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.io.IOException;
import java.util.Map;

class AudioRequestCallback implements MapResponseCallback {
	final OralPracticeFragment fragment;

	AudioRequestCallback(OralPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestPreExecute() {
		// The view is shown only when the caller set showProgress, so silent reloads keep it
		// hidden.
		if ((fragment.showProgress) && (fragment.voiceProgress != null) && (fragment.voiceProgress.getVisibility() == View.GONE)) {
			fragment.voiceProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestSuccess(Map<String, Object> result) {
		String audioUrl;
		// The address is read from data.message, and a missing data map turns the whole success
		// into a no-op.
		Map dataMap = (Map) result.get("data");
		if (dataMap != null) {
			fragment.audioPath = ((String) dataMap.get("message"));

			audioUrl = fragment.audioPath;
			try {
				if (audioUrl != null) {
					if (fragment.mediaPlayer == null) {
						fragment.mediaPlayer = new MediaPlayer();
					}
					// Playback goes ahead only while the row at playingIndex still exists and is
					// still marked 1 (playing), so a row that was stopped meanwhile is skipped.
					if ((fragment.mediaPlayer != null) && (fragment.voiceResponses != null) && (fragment.voiceResponses.size() > fragment.playingIndex) &&
						(fragment.voiceResponses.get(fragment.playingIndex).getIsPlay() == 1)) {
						try {
							fragment.mediaPlayer.release();
							fragment.mediaPlayer.reset();
							fragment.mediaPlayer = null;
							fragment.mediaPlayer = new MediaPlayer();
						} catch (IllegalStateException e) {
							fragment.mediaPlayer = null;
							fragment.mediaPlayer = new MediaPlayer();
						}
						fragment.mediaPlayer.setDataSource(fragment.audioPath);
						fragment.mediaPlayer.prepareAsync();
						fragment.mediaPlayer.setOnPreparedListener(new PlaybackStartListener(this));

						fragment.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
						fragment.recordAdapter.notifyDataSetChanged();
					}
				}
			} catch (IOException e1) {
				// If the address can't be set as a data source, the row stays marked as playing
				// and its local filename is played through playRecordFile instead.
				fragment.showProgress = false;
				if ((fragment.voiceResponses != null) && (fragment.voiceResponses.size() > fragment.playingIndex)) {
					fragment.voiceResponses.get(fragment.playingIndex).setIsPlay(1);
					fragment.recordAdapter.notifyDataSetChanged();
					fragment.playRecordFile(fragment.voiceResponses.get(fragment.playingIndex)
							.getFilename());
				}
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestError(ResponseResult result) {
		if ((fragment.voiceProgress != null) && (fragment.voiceProgress.getVisibility() == View.VISIBLE))
			fragment.voiceProgress.setVisibility(View.GONE);
	}

	@Override
	public void onRequestFinish() {
		if ((fragment.voiceProgress != null) && (fragment.voiceProgress.getVisibility() == View.VISIBLE))
			fragment.voiceProgress.setVisibility(View.GONE);
	}
}
