/*
 * Handles the reply to the pretest timeout report. When status_code reads as 200 and a context is
 * present, it shows a one-button, non-cancelable time-over dialog. It then wires
 * ReportDialogListener to that dialog, which carries this callback's context and learning type on
 * to the report screen.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.views.AppWarnDialog;

import java.util.Map;

final class TimeoutRequestCallback implements StringResponseCallback {
  final Context context;
  final String learningType;

  TimeoutRequestCallback(Context paramContext, String paramString) {
    this.context = paramContext;
    this.learningType = paramString;
  }

  public void onRequestCancel() {
  }

  public void onRequestError(ResponseResult paramResponseResult) {
  }

  public void onRequestFinish() {
  }

  public void onRequestPreExecute() {
  }

  @SuppressLint({"ShowToast"})
  public void onRequestSuccess(String paramString) {
    // The status is compared as text, so 200 as a number and "200" as a string both pass.
    if (new StringBuilder().append("").append(((Map)JSON.parse(paramString)).get("status_code")).toString().equals("200"))
      if (this.context != null) {
        AppWarnDialog localAppWarnDialog = new AppWarnDialog(this.context, R.style.customDialog);
        localAppWarnDialog.setOneButton(true);
        localAppWarnDialog.setMessage(R.string.test_time_over);
        localAppWarnDialog.setKnowButton(R.string.test_time_over_button);
        localAppWarnDialog.setCancelable(false);
        localAppWarnDialog.show();
        // The listener is attached after show, and it keeps a reference to this callback so it can
        // read context and learningType later.
        localAppWarnDialog.setListener(new ReportDialogListener(this, localAppWarnDialog));
      }
  }
}
