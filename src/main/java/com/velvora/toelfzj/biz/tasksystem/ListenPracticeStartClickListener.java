/*
 * Handles the start button of a pre-task dialog: it logs a start event named after the fragment's
 * task type, then closes the dialog.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class ListenPracticeStartClickListener implements View.OnClickListener {
    final ListenPracticeFragment fragment;
    final PreDialog dialog;

    ListenPracticeStartClickListener(ListenPracticeFragment fragment, PreDialog preDialog) {
        this.fragment = fragment;
        this.dialog = preDialog;
    }

    @Override
    public void onClick(View view) {
        // Only the TPO listening and error-listening task types log an event; any other type logs
        // nothing but still closes the dialog.
        switch (this.fragment.taskType) {
            case TASK_TYPE_LISTEN_TPO:
                EventTracker.onEvent(this.fragment.getActivity(), "task_listenTpo_start");
                break;
            case TASK_TYPE_ERROR_LISTENING:
                EventTracker.onEvent(this.fragment.getActivity(), "task_listenTpoError_start");
                break;
        }
        // The cancel is guarded, so with a detached fragment or a dialog that is not showing, the
        // click only logs the event.
        if (this.fragment.getActivity() != null && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
