/*
 * Handles the reply to the task-completion request sent by TaskRequests.submitTaskComplete. It
 * acts only on success, and only when the reply's status_code reads as 200 does it start the task
 * polling service through PollingUtils.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.PollingUtils;

import java.util.Map;

final class CompleteRequestCallback implements StringResponseCallback {
  final Context context;

  CompleteRequestCallback(Context paramContext) {
    this.context = paramContext;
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
    // status_code is appended to an empty builder, so a number 200 and a string "200" both compare
    // equal; a missing key becomes "null" and fails the check.
    if (new StringBuilder().append("").append(((Map)JSON.parse(paramString)).get("status_code")).toString().equals("200"))
    	PollingUtils.startTaskPullService(this.context);
  }
}
