/*
 * Handles the check-answer button. It logs a tracking event whose name depends on
 * fragment.fromType, submits the answer through the fragment, and then disables the button.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class CheckAnswerClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;

    CheckAnswerClickListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.fromType) {
            EventTracker.onEvent(fragment.context, "readCategoriesAnalysis_checkAnswer");
        } else {
            EventTracker.onEvent(fragment.context, "readErrorFix_checkAnswer");
        }
        fragment.submitAnswer();
        // Disabled after submitting so a second tap cannot resubmit; the practice answer listeners
        // enable it again on the next selection.
        fragment.checkButton.setEnabled(false);
    }
}
