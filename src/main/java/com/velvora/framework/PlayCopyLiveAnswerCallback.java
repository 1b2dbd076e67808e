/*
 * Handles the answer-detail request for a slide question. It shows the activity's progress dialog
 * before the request, parses the JSON reply with fastjson and, on status code 200, replaces any
 * open question dialog with a new one. In listening layout it hides the dim overlay and opens a
 * landscape dialog whose dismiss listener may show the overlay again; otherwise it opens a
 * portrait dialog sized to the web view. Status "0" shows the activity's current question for
 * answering, and status "1" shows a question built from the reply. The finish and error callbacks
 * close the progress dialog.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.view.PptQuestionDialog;
import com.velvora.framework.view.PptQuestionDialog2;

class PlayCopyLiveAnswerCallback implements RequestCallback {

    /**
     * Activity whose dialogs, overlay and question fields this callback reads and replaces; the
     * dismiss listeners reach the overlay through this field.
     */
    final PlayCopyLiveActivity activity;

    PlayCopyLiveAnswerCallback(PlayCopyLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        // The isShowing check keeps show from being called on a dialog that is already visible,
        // for example when requests overlap.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            AnswerDetailResponse data = JSON.parseObject(response, AnswerDetailResponse.class);
            // The status code is made a string by concatenation, so a numeric 200 and a string
            // "200" both match; any other code, or a null parse result, leaves every dialog
            // untouched.
            if (data != null && "200".equals(data.getStatus_code() + "")) {
                AnswerDetailData d = data.data;
                if (d != null) {
                    String status = d.status;
                    // Both dialog slots are dismissed before a new dialog is assigned, so the
                    // dialog being replaced does not stay on screen behind the new one.
                    if (activity.questionDialog != null && activity.questionDialog.isShowing())
                        activity.questionDialog.dismiss();
                    if (activity.landscapeQuestionDialog != null && activity.landscapeQuestionDialog.isShowing())
                        activity.landscapeQuestionDialog.dismiss();
                    if (activity.layoutListening) {
                        // The overlay stays hidden while the landscape dialog is up; the dismiss
                        // listener decides later whether to show it again.
                        activity.dimOverlay.hide();
                        // Status "0" reuses the question the activity already holds, not anything
                        // from the reply.
                        if ("0".equals(status)) {//做题界面
                            // The dialog height is taken from the root view's current height, and
                            // a view that has not been laid out yet reports 0.
                            activity.landscapeQuestionDialog = new PptQuestionDialog2(activity, activity.rootView.getHeight(), R.style.DIALOG_LANDSCAPE);
                            activity.landscapeQuestionDialog.showQuestion(activity.currentQuestion, activity.lessonId);
                            activity.landscapeQuestionDialog.setOnDismissListener(new PlayCopyLiveAnswerDismissListener(PlayCopyLiveAnswerCallback.this));
                        } else if ("1".equals(status)) {//答案解析
                            // Status "1" builds a fresh question by copying each field from the
                            // reply data, including my_check.
                            PptQuestion question = new PptQuestion();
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

                            activity.landscapeQuestionDialog = new PptQuestionDialog2(activity, activity.rootView.getHeight(), R.style.DIALOG_LANDSCAPE);
                            activity.landscapeQuestionDialog.showQuestion(question, activity.lessonId);
                            // The Alt listener applies the same overlay rule as the one attached
                            // in the answering branch.
                            activity.landscapeQuestionDialog.setOnDismissListener(new PlayCopyLiveAnswerDismissListenerAlt(PlayCopyLiveAnswerCallback.this));
                        }
                    } else {
                        if ("0".equals(status)) {//做题界面
                            // Portrait dialogs take the web view height and get no dismiss
                            // listener, because this branch never hides the overlay.
                            activity.questionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.DIALOG_PORTRAIT);
                            activity.questionDialog.showQuestion(activity.currentQuestion, activity.lessonId);
                        } else if ("1".equals(status)) {//答案解析
                            PptQuestion question = new PptQuestion();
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

                            activity.questionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.DIALOG_PORTRAIT);
                            activity.questionDialog.showQuestion(question, activity.lessonId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure, or any exception thrown while building the dialogs, is only logged;
            // dialogs already dismissed above stay dismissed.
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        // Cancel closes the dialog like dismiss, and also fires any cancel listener set on it.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        // The error path closes the progress dialog itself and then shows a toast for the error.
        ErrorToaster.show(activity, error);
    }
}
