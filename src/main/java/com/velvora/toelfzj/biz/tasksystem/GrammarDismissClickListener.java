/*
 * Click handler for a GrammarFragment's dialog. It cancels the dialog only while the fragment
 * still has an activity and the dialog is non-null and showing. In any other case the click does
 * nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

class GrammarDismissClickListener implements View.OnClickListener {
    final GrammarFragment fragment;
    final Dialog dialog;

    GrammarDismissClickListener(GrammarFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
