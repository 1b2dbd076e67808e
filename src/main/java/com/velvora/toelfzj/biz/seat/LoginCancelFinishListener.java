/*
 * When the dialog it is attached to is cancelled, finishes the login fragment's host activity,
 * skipping that if the fragment is detached.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class LoginCancelFinishListener implements DialogInterface.OnCancelListener {
    final NeeaLoginFragment fragment;

    LoginCancelFinishListener(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
