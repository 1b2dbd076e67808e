/*
 * Cancels a plain Dialog on click; nothing happens once the fragment is detached from its
 * activity, the dialog is null, or the dialog is no longer showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

class ListenPracticeMainDismissListener implements View.OnClickListener {
    final ListenPracticeMainFragment fragment;
    final Dialog dialog;

    ListenPracticeMainDismissListener(ListenPracticeMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.getActivity() != null && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
