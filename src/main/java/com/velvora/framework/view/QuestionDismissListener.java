package com.velvora.framework.view;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * Ends the analytics page started in showQuestion, however the dialog is dismissed.
 */
class QuestionDismissListener implements DialogInterface.OnDismissListener {
    final PptQuestionDialog2 dialog;

    QuestionDismissListener(PptQuestionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MobclickAgent.onPageEnd("course_onLessonQuestion");
    }
}
