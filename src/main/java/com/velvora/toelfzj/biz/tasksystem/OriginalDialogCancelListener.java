/*
 * Closes the given dialog on click, but only while the fragment is attached to an activity and the
 * dialog is non-null and showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.toelfzj.views.PreDialog;

class OriginalDialogCancelListener implements View.OnClickListener {
    final OriginalFragment fragment;
    final PreDialog dialog;

    OriginalDialogCancelListener(OriginalFragment fragment, PreDialog preDialog) {
        this.fragment = fragment;
        this.dialog = preDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.getActivity() != null && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
