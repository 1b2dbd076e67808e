/*
 * Closes the start dialog when its button is tapped, logging an analytics event first. The dialog
 * is cancelled only when the fragment is attached and the dialog is showing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class ContentStartClickListener implements View.OnClickListener {

      final JingTingContentFragment fragment;
      final PreDialog dialog;

      ContentStartClickListener(JingTingContentFragment fragment, PreDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
      }
      
      @Override
      public void onClick(View v) {
            EventTracker.onEvent(fragment.getActivity(), "task_jingting_start");
            if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
                  dialog.cancel();
            }
      }
}
