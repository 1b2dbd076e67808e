/*
 * On click, this closes the reading fragment's pre-test dialog, and does nothing once the fragment
 * has no activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.toelfzj.views.PreDialog;

class TestReadPreDialogClickListener implements View.OnClickListener {
    final TestReadMainFragment fragment;
    final PreDialog preDialog;

    TestReadPreDialogClickListener(TestReadMainFragment fragment, PreDialog preDialog) {
        this.fragment = fragment;
        this.preDialog = preDialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null)
            return;
        // The showing check keeps a second click from cancelling a dialog that is already closed.
        if (null != preDialog && preDialog.isShowing()) {
            preDialog.cancel();
        }
    }
}
