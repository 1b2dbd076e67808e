/*
 * Request callback for a recorded lesson's page question. The activity's loading dialog shows
 * while the request runs. A reply that passes the check closes any open question dialog and opens
 * a new PptQuestionDialog, reading the activity's currentQuestion, webView and lessonId and
 * replacing its pptView. Parse failures are only logged; request errors go to a toast.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.view.PptQuestionDialog;
import com.velvora.toelfzj.request.RequestError;

/**
 * The page question of a recorded lesson: status "0" shows the question to answer, "1" shows
 * the answered question with its analysis.
 */
class QuestionCallback implements RequestCallback {

    final PlayRecordActivity activity;

    QuestionCallback(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            AnswerDetailResponse data = JSON.parseObject(response, AnswerDetailResponse.class);
            // The status code is turned into text before comparing, so a numeric 200 and a string
            // "200" both pass; any other code or missing data leaves the screen as it was.
            if (data == null || !"200".equals(data.getStatus_code() + "") || data.data == null) {
                return;
            }
            AnswerDetailData d = data.data;
            // The old dialog is closed only after the check above passes, so an unusable reply
            // keeps it open, while a reply with an unknown status closes it and shows nothing new.
            if (activity.pptView != null && activity.pptView.isShowing()) {
                activity.pptView.dismiss();
            }
            PptQuestion question;
            if ("0".equals(d.status)) {//做题界面
                // The question the activity already holds is shown as it is; the server's fields
                // are not copied into it.
                question = activity.currentQuestion;
            } else if ("1".equals(d.status)) {//答案解析
                // A fresh object is built from the server's fields, my_check included, so the
                // activity's own currentQuestion is left untouched.
                question = new PptQuestion();
                question.choice_type = d.choice_type;
                question.options = d.options;
                question.paragraph_num = d.paragraph_num;
                question.question_explanation = d.question_explanation;
                question.question_level = d.question_level;
                question.question_order = d.question_order;
                question.question_stem = d.question_stem;
                question.question_text = d.question_text;
                question.question_id = d.question_id;
                question.source = d.source;
                question.my_check = d.my_check;
            } else {
                return;
            }
            // The dialog is sized to the web view's current height.
            activity.pptView = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.DIALOG_PORTRAIT);
            activity.pptView.showQuestion(question, activity.lessonId);
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        ErrorToaster.show(activity, error);
    }

    @Override
    public void onRequestFinish() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
