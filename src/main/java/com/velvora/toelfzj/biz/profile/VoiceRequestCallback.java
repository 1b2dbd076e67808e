/*
 * Handles the reply that supplies a playable URL for a recording and drives the fragment's shared
 * MediaPlayer. On success, the "message" field of "data" is stored in fragment.playUrl. If the row
 * at playPosition is flagged isPlay 1, the player is replaced, given that URL and prepared
 * asynchronously. MediaPreparedListener then starts playback, and MediaErrorListener falls back to
 * downloadAndPlay. The loading view is shown before the request only when allowLoading is set, and
 * hidden on finish or error.
 */
package com.velvora.toelfzj.biz.profile;

import android.media.MediaPlayer;
import android.view.View;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.io.IOException;
import java.util.Map;

class VoiceRequestCallback implements MapResponseCallback {
    final MySpeakVoiceFragment fragment;

    VoiceRequestCallback(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestPreExecute() {
        // LoadMoreRunnable, RefreshRunnable and the error paths clear allowLoading, so requests
        // from those paths never show the loading view.
        if(fragment.allowLoading){
            if (fragment.loadingView != null && (fragment.loadingView.getVisibility() == View.GONE)) {
                fragment.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> resultMap) {
        Map map = (Map) resultMap.get("data");
        if (map != null) {
            fragment.playUrl = (String) map.get("message");
            String url = fragment.playUrl;
            try {
                if (url != null) {
                    // Ensures a player exists even when the row check below fails, so
                    // fragment.mediaPlayer is non-null after any reply that carries a URL.
                    if (fragment.mediaPlayer == null) {
                        fragment.mediaPlayer = new MediaPlayer();
                    }

                    // Playback starts only when the row at playPosition has isPlay 1; for any
                    // other flag, or a playPosition past the list, the URL is stored but nothing
                    // plays.
                    if (fragment.mediaPlayer != null && fragment.oralList != null && fragment.oralList.size() > fragment.playPosition && fragment.oralList.get(fragment.playPosition).getIsPlay() == 1) {
                        try {
                            // If reset throws IllegalStateException after release, the catch still
                            // builds a fresh player, so a new instance is in place either way.
                            fragment.mediaPlayer.release();
                            fragment.mediaPlayer.reset();
                            fragment.mediaPlayer = null;
                            fragment.mediaPlayer = new MediaPlayer();
                        } catch (IllegalStateException e) {
                            fragment.mediaPlayer = null;
                            fragment.mediaPlayer = new MediaPlayer();
                        }
                        fragment.mediaPlayer.setDataSource(fragment.playUrl);
                        fragment.mediaPlayer.prepareAsync();
                        fragment.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
                        fragment.mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (IOException e) {
                fragment.allowLoading = false;
                if(fragment.oralList != null && fragment.oralList.size()> fragment.playPosition){
                    fragment.oralList.get(fragment.playPosition).setIsPlay(1);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.downloadAndPlay(fragment.oralList.get(fragment.playPosition).getFilename());
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        // onRequestFinish runs the same visibility check, so hiding the view twice does no harm.
        if (fragment.loadingView != null && (fragment.loadingView.getVisibility() == View.VISIBLE)) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.loadingView != null && (fragment.loadingView.getVisibility() == View.VISIBLE)) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
