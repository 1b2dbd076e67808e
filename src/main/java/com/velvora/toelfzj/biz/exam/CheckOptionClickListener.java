/*
 * Makes a tap on an option row act as a tap on its checkbox, which toggles the box and fires any
 * check listener on it.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;

class CheckOptionClickListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;
    final CheckBox checkBox;

    CheckOptionClickListener(ExamExerciseFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.performClick();
    }
}
