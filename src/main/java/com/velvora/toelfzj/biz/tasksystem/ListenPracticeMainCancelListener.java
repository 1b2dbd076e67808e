/*
 * Cancels the given dialog when a view is clicked, but only while the fragment is still attached
 * to an activity and the dialog is non-null and showing; otherwise the click does nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.toelfzj.views.PreDialog;

class ListenPracticeMainCancelListener implements View.OnClickListener {
    final ListenPracticeMainFragment fragment;
    final PreDialog dialog;

    ListenPracticeMainCancelListener(ListenPracticeMainFragment fragment, PreDialog preDialog) {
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
