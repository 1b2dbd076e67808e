package com.velvora.toelfzj.biz.fanting;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

/**
 * The user accepted playing over mobile data. Plays the current item's mp3 path only when
 * playIndex is within playList; the dialog closes either way.
 */
class PlayByMobileDataConfirmListener implements View.OnClickListener {
    final FantingPracticeFragment fragment;
    final Dialog dialog;

    PlayByMobileDataConfirmListener(FantingPracticeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "fanting_play_by4G_yes");
        fragment.warnOnMobileData = false;
        if (FantingPracticeFragment.playList != null && FantingPracticeFragment.playList.size() > fragment.playIndex) {
            fragment.playAudio(FantingPracticeFragment.playList.get(fragment.playIndex).getMp3_path());
        }
        dialog.cancel();
    }
}
