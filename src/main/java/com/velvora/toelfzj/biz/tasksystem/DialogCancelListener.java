/*
 * Click handler that works only while the fragment is attached and the given dialog is showing: it
 * cancels that dialog, then asks the shared ActivityStack to finish non-main activities.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.utils.ActivityStack;

class DialogCancelListener implements View.OnClickListener {
    final FanduPracticeMainFragment fragment;
    final Dialog dialog;

    DialogCancelListener(FanduPracticeMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
            ActivityStack.getInstance().finishNonMainActivities();
        }
    }
}
