/*
 * Retry handler: cancels the dialog, marks the fragment as retrying and calls retryLogin; the flag
 * is set first so retryLogin already sees it.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class LoginRetryClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginRetryClickListener(NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.fragment.retrying = true;
        this.fragment.retryLogin();
    }
}
