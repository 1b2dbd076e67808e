/*
 * On click, cancels the dialog and then finishes the hosting activity; both steps are skipped
 * together unless the fragment is attached and the dialog is non-null and showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

class ListenPracticeMainExitListener implements View.OnClickListener {
    final ListenPracticeMainFragment fragment;
    final Dialog dialog;

    ListenPracticeMainExitListener(ListenPracticeMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.getActivity() != null && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
            this.fragment.getActivity().finish();
        }
    }
}
