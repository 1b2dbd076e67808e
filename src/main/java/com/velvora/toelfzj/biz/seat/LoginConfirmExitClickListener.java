/*
 * Confirms leaving login: logs the "neeaLogin_dialogConfirmBtn" event, cancels the dialog, then
 * finishes the fragment's activity.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LoginConfirmExitClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginConfirmExitClickListener(NeeaLoginFragment fragment,
                                  Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.context, "neeaLogin_dialogConfirmBtn");
        this.dialog.cancel();
        // Requires the fragment to be attached, since the activity is used here without a null
        // check.
        this.fragment.getActivity().finish();
    }
}
