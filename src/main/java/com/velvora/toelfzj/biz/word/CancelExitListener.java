package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

/**
 * "Continue" in the new-word test's exit dialog: closes the dialog, the test goes on.
 */
class CancelExitListener implements View.OnClickListener {
    final NewWordTestFragment fragment;
    final Dialog dialog;

    CancelExitListener(NewWordTestFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
