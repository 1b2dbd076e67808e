/*
 * Start-button handler for the grammar-error practice PreDialog. It records the
 * task_grammarError_start event, then cancels the dialog if the fragment is attached and the
 * dialog is showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class GrammarPracticeStartClickListener implements View.OnClickListener {
    final GrammarPracticeMainFragment fragment;
    final PreDialog dialog;

    GrammarPracticeStartClickListener(GrammarPracticeMainFragment fragment, PreDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the checks below, so it is recorded on every click whether or
        // not the dialog is then cancelled.
        EventTracker.onEvent(fragment.getActivity(), "task_grammarError_start");

        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
