package com.velvora.framework;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap anywhere on a multiple-choice row toggles its check box.
 */
class CheckBoxOptionClickListener implements View.OnClickListener {

    final CourseExerciseFragment fragment;
    final CheckBox box;

    CheckBoxOptionClickListener(CourseExerciseFragment fragment, CheckBox box) {
        this.fragment = fragment;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.setChecked(!box.isChecked());
    }
}
