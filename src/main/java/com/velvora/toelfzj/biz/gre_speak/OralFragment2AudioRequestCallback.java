/*
 * Drives the play button of OralContentFragment2 through an audio request. Before the request it
 * shows a spinning buffering icon; on success it passes the returned URL to the fragment's
 * loadAudio; on error it stops the spin and restores the start icon.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class OralFragment2AudioRequestCallback implements MapResponseCallback {

    final OralContentFragment2 fragment;

    OralFragment2AudioRequestCallback(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.playButton.setImageResource(R.drawable.speak_audio_buffer);
        fragment.mediaToggle.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.round_loading);
        fragment.playButton.startAnimation(animation);
    }

    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        // The URL is read from the "message" entry of the "data" map. If the map or the entry is
        // missing, the buffering state stays as it is.
        Map data = (Map) map.get("data");
        if (data != null) {
            String audioUrl = (String) data.get("message");
            if (audioUrl != null) {
                try {
                    // Any exception from loadAudio is caught and dropped, so a failed load also
                    // leaves the buffering icon showing.
                    fragment.loadAudio(audioUrl);
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult result) {
        // Stops the spin started in onRequestPreExecute before switching back to the start icon.
        fragment.playButton.clearAnimation();
        fragment.mediaToggle.setVisibility(View.GONE);
        fragment.playButton.setImageResource(R.drawable.speak_audio_start);

    }

}
