/*
 * Handles the know button: when the fragment is attached and the dialog is showing, cancels the
 * dialog, then has the activity stack finish its non-main activities. Otherwise the click does
 * nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.utils.ActivityStack;

class KnowClickListener implements View.OnClickListener {
      final JingTingErrorFragment fragment;
      final Dialog dialog;

      KnowClickListener(JingTingErrorFragment fragment, Dialog dialog) {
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
