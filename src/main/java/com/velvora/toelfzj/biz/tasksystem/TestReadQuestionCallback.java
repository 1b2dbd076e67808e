/*
 * Handles the reading question request, with a progress dialog covering the call. A 200 reply
 * either ends the test by opening the report screen or loads the next question into the fragment.
 * For a new question it resets the start time, fills the title and passage, picks single or
 * multiple choice, and passes the options to showOptions. Parse errors are only logged, and
 * onRequestFinish closes the dialog.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.text.Html;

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

class TestReadQuestionCallback implements StringResponseCallback {

    final TestReadChooseFragment fragment;

    TestReadQuestionCallback(TestReadChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {
            TestReadResponse readResponse = JSONObject.parseObject(response, TestReadResponse.class);
            // A null parse result, missing data or a detached fragment ends the call with no
            // message. A non-200 status is dropped the same way.
            if (null == readResponse) {
                return;
            }

            TestReadData readData = readResponse.data;
            if (null == readData || fragment.getActivity() == null) {
                return;
            }
            if ("200".equals(readResponse.getStatus_code())) {
                // questionCount stores is_complete, and only the value 1 ends the test.
                fragment.questionCount = readData.is_complete;
                if (fragment.questionCount == 1) {

                    EventTracker.onEvent(fragment.getActivity(), "test_readTest_complete");
                    //显示阅读测试报告
                    Intent intent = BaseActivity.createIntent(fragment.getActivity(),R.layout.fragment_testreport);
                    // Report type 1 selects the reading report; the listening flow passes 0.
                    intent.putExtra("report_value_type_key",1);
                    intent.putExtra("isFromTest",true);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                } else {
                    TestReadData.TestReadQuestion question = readData.question;
                    // Views are filled only when a question is present, so a 200 reply without one
                    // leaves the current screen as it was.
                    if (question != null) {
                        fragment.startTime = System.currentTimeMillis();
                        fragment.chooseTitle.setText(question.question_stem);


                        // With no question text, a placeholder goes into wordList, and
                        // originalText, originalContent, originalSpanned and originalWords keep
                        // their earlier values.
                        if (question.question_text == null) {
                            fragment.wordList.add("原文");
                        } else {
                            fragment.originalText.setText(Html.fromHtml(question.question_text));
                            fragment.wordList.add(question.question_text);
                            // The passage is parsed from HTML three times: for display, as plain
                            // text split into words on single spaces, and as a Spanned. For
                            // example, "<b>A</b> cat" gives originalWords ["A", "cat"].
                            fragment.originalContent = Html.fromHtml(question.question_text).toString();
                            fragment.originalSpanned = Html.fromHtml(question.question_text);
                            fragment.originalWords = fragment.originalContent.split(" ");
                        }

                        // Any choice_type other than exactly SINGLE_CHOICE, null included, makes
                        // the question multiple choice.
                        if ("SINGLE_CHOICE".equals(question.choice_type)) {
                            fragment.isMultipleChoice = false;
                        } else {
                            fragment.isMultipleChoice = true;
                        }

                        fragment.showOptions(question.question_id, question.options);
                    }
                }
            }

        } catch (Exception e) {
            // A malformed body is only logged, and no toast is shown.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() == null)
            return;
        // Showing only while hidden stops a repeated pre-execute from calling show a second time.
        if (null != fragment.progressDialog && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() == null)
            return;

        // Only this method closes the dialog after a successful reply, since onRequestSuccess
        // never touches it.
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult errorResult) {

        if (fragment.getActivity() == null)
            return;
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() == null)
            return;
        ToastUtils.showError(fragment.getActivity(), errorResult);
    }

    @Override
    public void onRequestCancel() {

    }
}
