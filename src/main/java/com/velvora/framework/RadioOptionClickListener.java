package com.velvora.framework;

import android.view.View;
import android.widget.RadioButton;

/**
 * A tap anywhere on a single-choice row checks its radio button.
 */
class RadioOptionClickListener implements View.OnClickListener {

    final CourseExerciseFragment fragment;
    final RadioButton button;

    RadioOptionClickListener(CourseExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setChecked(true);
    }
}
