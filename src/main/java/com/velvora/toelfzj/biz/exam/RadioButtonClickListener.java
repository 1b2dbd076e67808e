package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.RadioButton;

/**
 * Forwards a row click to its radio button. RadioButton.performClick checks it but never unchecks
 * it.
 */
class RadioButtonClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;
    final RadioButton button;

    RadioButtonClickListener(ExamPracticeFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.performClick();
    }
}
