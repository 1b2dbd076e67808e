/*
 * Handles confirming a failed-login dialog: two events are logged, the dialog is cancelled, the
 * password field is cleared and the fragment's login sequence restarts.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LoginFailedConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginFailedConfirmClickListener(NeeaLoginFragment fragment,
                                    Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.context, "neeaLogin_dialogConfirmBtn");
        com.velvora.easyofflinelib.service.EventTracker.onEvent(this.fragment.getActivity(),
                "seat_robbingSeat_loginFailedConfirm", null, null);
        this.dialog.cancel();
        this.fragment.passwordInput.setText("");
        // The step counter is set back to 1 before restartLogin is called, so that method sees the
        // reset value.
        this.fragment.loginStep = 1;
        this.fragment.restartLogin();
    }
}
