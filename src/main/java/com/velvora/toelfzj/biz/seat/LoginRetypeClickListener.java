/*
 * Handles retyping the verification code: logs the confirm event, cancels the dialog, clears the
 * captcha input and resubmits through submitVerification.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LoginRetypeClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginRetypeClickListener(NeeaLoginFragment fragment,
                             Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.context, "neeaLogin_dialogConfirmBtn");
        this.dialog.cancel();
        this.fragment.captchaInput.setText("");
        // Step 3 is set before submitVerification runs, the same value the step-three callback
        // records on success.
        this.fragment.loginStep = 3;
        this.fragment.submitVerification();
    }
}
