/*
 * Ends the analytics page "course_onLessonQuestion" when the question dialog is dismissed, pairing
 * with the page start in PptQuestionDialog2.showQuestion.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class QuestionDismissListener implements DialogInterface.OnDismissListener {
    final Dialog dialog;

    QuestionDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MobclickAgent.onPageEnd("course_onLessonQuestion");
    }
}
