package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.utils.SoundPlayer;

/**
 * "Quit" in the new-word test's exit dialog: stops the sound, closes the dialog and leaves the
 * test without saving its answers.
 */
class ConfirmExitListener implements View.OnClickListener {
    final NewWordTestFragment fragment;
    final Dialog dialog;

    ConfirmExitListener(NewWordTestFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (fragment.getActivity() != null) {
            SoundPlayer.getInstance(fragment.getActivity()).stop();
            fragment.getActivity().finish();
        }
    }
}
