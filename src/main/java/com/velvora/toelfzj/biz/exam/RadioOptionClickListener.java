/*
 * Makes a tap on an option row act as a tap on its radio button, which triggers that button's
 * check handling.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.RadioButton;

class RadioOptionClickListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;
    final RadioButton button;

    RadioOptionClickListener(ExamExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.performClick();
    }
}
