/*
 * Handles the user declining playback over mobile data: records the event, sets warnOnMobileData
 * to true, closes the dialog and pauses the player.
 */
package com.velvora.toelfzj.biz.fanting;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

class PlayByMobileDataCancelListener implements View.OnClickListener {
    final FantingPracticeFragment fragment;
    final Dialog dialog;

    PlayByMobileDataCancelListener(FantingPracticeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "fanting_play_by4G_no");
        fragment.warnOnMobileData = true;
        dialog.cancel();
        // With no player there is nothing to pause, and the button icon is left as it was.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.pause();
            FantingPracticeFragment.playBtn.setImageResource(R.drawable.listening_play);
        }
    }
}
