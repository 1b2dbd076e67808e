/*
 * Click handler for the start button of a pre-task dialog. It records a tracking event and closes
 * the dialog if it is still showing while the fragment is attached.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class FanTingStartClickListener implements View.OnClickListener {
    final PreDialog dialog;
    final FanTingPracticeMainFragment fragment;

    FanTingStartClickListener(FanTingPracticeMainFragment fanTingPracticeMainFragment, PreDialog preDialog) {
        this.fragment=fanTingPracticeMainFragment;
        this.dialog=preDialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.getActivity(), "task_fanting_start");
        // Only the dialog passed in at construction is touched; no fragment state changes here.
        if (this.fragment.getActivity() != null && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
