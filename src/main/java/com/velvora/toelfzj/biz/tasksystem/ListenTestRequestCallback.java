/*
 * Drives the listening test screen from each server reply. Before the request it shows the
 * fragment's loading dialog, and on finish or error it cancels it, each time only while the
 * fragment is attached to an activity. A 200 reply either ends the test, opening the report screen
 * and finishing the current activity, or loads the next question into the fragment. For the next
 * question it records a start time and voice URL, sets the title and the single or multiple choice
 * mode, and hands the options to showOptions.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.TestReadData;
import com.velvora.toelfzj.Models.TestReadResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class ListenTestRequestCallback implements StringResponseCallback {
    final TestListenChooseFragment fragment;

    ListenTestRequestCallback(TestListenChooseFragment paramTestListenChooseFragment) {
        this.fragment = paramTestListenChooseFragment;
    }

    public void onRequestCancel() {
    }

    public void onRequestError(ResponseResult paramResponseResult) {
        // Each dialog call is guarded by getActivity, so a reply that arrives after the fragment
        // has been detached leaves the UI untouched.
        if ((this.fragment.getActivity() != null) && (this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing())) {
            this.fragment.loadingDialog.cancel();
        }

        if (this.fragment.getActivity() != null) {
            ToastUtils.showError(this.fragment.getActivity(), paramResponseResult);
        }
    }

    public void onRequestFinish() {
        if ((this.fragment.getActivity() != null) && (this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
            this.fragment.loadingDialog.cancel();
    }

    public void onRequestPreExecute() {
        if ((this.fragment.getActivity() != null) && (this.fragment.loadingDialog != null) && (!this.fragment.loadingDialog.isShowing()))
            this.fragment.loadingDialog.show();
    }

    public void onRequestSuccess(String paramString) {
        try {


            // Any parse failure or runtime error in the updates below falls into the catch and is
            // only logged; updates already made before the failure stay in place.
            TestReadResponse localTestReadResponse = JSONObject.parseObject(paramString, TestReadResponse.class);
            if (localTestReadResponse != null) {
                TestReadData localTestReadData = localTestReadResponse.data;
                // A non-200 status, missing data or a detached fragment all skip every update,
                // with no message shown.
                if ((localTestReadData != null) && (this.fragment.getActivity() != null) && ("200".equals(localTestReadResponse.getStatus_code()))) {
                    // is_complete is stored in questionCount. 1 means the test is finished; any
                    // other value means a question follows.
                    this.fragment.questionCount = localTestReadData.is_complete;
                    if (this.fragment.questionCount == 1) {
                        EventTracker.onEvent(this.fragment.getActivity(), "test_listenTest_complete");
                        Intent localIntent = BaseActivity.createIntent(this.fragment.getActivity(), R.layout.fragment_testreport);
                        // Report type 0 is the same value ReportDialogListener sends for the
                        // LISTENING learning type.
                        localIntent.putExtra("report_value_type_key", 0);
                        localIntent.putExtra("isFromTest", true);
                        this.fragment.startActivity(localIntent);
                        // The test activity is finished, so going back from the report does not
                        // return to the completed test.
                        this.fragment.getActivity().finish();
                    } else {
                        this.fragment.question = localTestReadData.question;
                        if (this.fragment.question != null) {
                            // startTime is reset for every question loaded here.
                            this.fragment.startTime = System.currentTimeMillis();
                            this.fragment.voiceUrl = this.fragment.question.question_voice;
                            // Without a voice URL the replay row is hidden.
                            if (TextUtils.isEmpty(this.fragment.voiceUrl))
                                this.fragment.restartLayout.setVisibility(View.GONE);
                            else {
                                this.fragment.restartLayout.setVisibility(View.VISIBLE);
                            }
                            this.fragment.titleText.setText(this.fragment.question.question_stem);
                            // Any choice_type other than SINGLE_CHOICE, including null, switches
                            // to multiple choice.
                            if ("SINGLE_CHOICE".equals(this.fragment.question.choice_type)) {
                                this.fragment.multiChoice = false;
                            } else {
                                this.fragment.multiChoice = true;
                            }

                            // multiChoice is assigned before this call, so it already holds this
                            // question's mode.
                            this.fragment.showOptions(this.fragment.question.question_id, this.fragment.question.options);

                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
