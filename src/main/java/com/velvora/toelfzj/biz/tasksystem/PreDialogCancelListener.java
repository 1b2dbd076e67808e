/*
 * Click handler that cancels the given PreDialog while the fragment is attached and the dialog is
 * showing; unlike DialogCancelListener, it leaves other activities open.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.toelfzj.views.PreDialog;

class PreDialogCancelListener implements View.OnClickListener {
    final FanduPracticeMainFragment fragment;
    final PreDialog dialog;

    PreDialogCancelListener(FanduPracticeMainFragment fragment, PreDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
