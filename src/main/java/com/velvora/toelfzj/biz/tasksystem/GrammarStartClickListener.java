/*
 * Start-button handler for the grammar PreDialog of a GrammarFragment. It records
 * task_grammar_start, then cancels the dialog when the fragment has an activity and the dialog is
 * showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class GrammarStartClickListener implements View.OnClickListener {
    final GrammarFragment fragment;
    final PreDialog dialog;

    GrammarStartClickListener(GrammarFragment fragment, PreDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded before the guard, so it is counted even when the dialog is not
        // cancelled.
        EventTracker.onEvent(fragment.getActivity(), "task_grammar_start");

        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
