/*
 * On dialog cancel, removes any pending message 111 from the fragment's handler, which is the
 * delayed message the step callbacks post after a successful request.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final NeeaLoginFragment fragment;

    LoginCancelListener(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.fragment.handler != null) {
            this.fragment.handler.removeMessages(111);
        }
    }
}
