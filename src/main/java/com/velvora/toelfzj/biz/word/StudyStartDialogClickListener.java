/*
 * Start button of the study dialog: logs a start event when the static isFromTestWord flag is set,
 * then cancels the dialog if the fragment is attached and the dialog is showing.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class StudyStartDialogClickListener implements View.OnClickListener {

    final WordStudyManagerFragment fragment;
    final PreDialog dialog;

    StudyStartDialogClickListener(WordStudyManagerFragment wordStudyManagerFragment, PreDialog preDialog) {
        fragment = wordStudyManagerFragment;
        dialog = preDialog;
    }

    @Override
    public void onClick(View view) {
        if (WordStudyManagerFragment.isFromTestWord) {
            EventTracker.onEvent(fragment.getActivity(), "task_coreWord_start");
        }
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
