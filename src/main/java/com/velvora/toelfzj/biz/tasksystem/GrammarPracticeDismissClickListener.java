/*
 * Click handler for a GrammarPracticeMainFragment's dialog. When the fragment is attached and the
 * dialog is showing, it cancels the dialog and then tells ActivityStack to finish every non-main
 * activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.utils.ActivityStack;

class GrammarPracticeDismissClickListener implements View.OnClickListener {
    final GrammarPracticeMainFragment fragment;
    final Dialog dialog;

    GrammarPracticeDismissClickListener(GrammarPracticeMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
            // This sits inside the same guard, so a click on a dialog that is already hidden
            // closes no activities.
            ActivityStack.getInstance().finishNonMainActivities();
        }
    }
}
