/*
 * Cancel listener that clears queued message 111 on the fragment's handler, so the delayed step
 * posted by the step callbacks does not run after the dialog closes.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
    final NeeaLoginFragment fragment;

    LoginDialogCancelListener(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.fragment.handler != null) {
            this.fragment.handler.removeMessages(111);
        }
    }
}
