/*
 * When the time-over dialog's listener reports onFinish, this closes the dialog. If the callback
 * still has a context, it then opens the report screen and finishes the screen that context
 * belongs to.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Activity;
import android.content.Intent;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.BaseListener;
import com.velvora.toelfzj.views.AppWarnDialog;

class ReportDialogListener extends BaseListener {
  final TimeoutRequestCallback parent;
  final AppWarnDialog dialog;

  ReportDialogListener(TimeoutRequestCallback paramTimeoutRequestCallback, AppWarnDialog paramAppWarnDialog) {
    this.parent = paramTimeoutRequestCallback;
	this.dialog = paramAppWarnDialog;
  }

  @Override
  public void onFinish() {
    this.dialog.cancel();
    if (this.parent.context != null) {
      Intent localIntent = BaseActivity.createIntent(this.parent.context, R.layout.fragment_testreport);
      // LISTENING maps to report type 0; any other learning type, including null, maps to 1.
      if ("LISTENING".equals(this.parent.learningType)) {
        localIntent.putExtra("report_value_type_key", 0);
      } else {
        localIntent.putExtra("report_value_type_key", 1);
      }
      // The context is cast to Activity for finish, so the callback must have been given an
      // Activity context.
      this.parent.context.startActivity(localIntent);
      ((Activity)this.parent.context).finish();
    }
  }
}
