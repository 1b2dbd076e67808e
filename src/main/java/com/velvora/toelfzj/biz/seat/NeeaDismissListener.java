/*
 * Click handler for the login screen that cancels the dialog it was built with.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.view.View;

class NeeaDismissListener implements View.OnClickListener{
    final NeeaLoginFragment fragment;
    final Dialog dialog;
    NeeaDismissListener(NeeaLoginFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
