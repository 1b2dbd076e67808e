/*
 * Close handler: records the "neeaLogin_closeProgressCancel" event with the fragment's context,
 * then cancels the dialog, which also runs that dialog's own cancel listener.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LoginCloseClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NeeaLoginFragment fragment;

    LoginCloseClickListener(NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.context, "neeaLogin_closeProgressCancel");
        this.dialog.cancel();
    }
}
