/*
 * Full exit from login: closes this dialog, cancels the progress dialog if it is showing, drops
 * queued message 111 so no delayed step fires, then finishes the activity when one is attached.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class LoginExitClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginExitClickListener(NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        if (this.fragment.progressDialog != null &&
                this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
        }
        if (this.fragment.handler != null) {
            this.fragment.handler.removeMessages(111);
        }
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
