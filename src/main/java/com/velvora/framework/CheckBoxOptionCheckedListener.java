/*
 * Enables submitting a multiple-choice answer only while some option is checked. It rescans every
 * option row on each change.
 */
package com.velvora.framework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Multiple choice: the answer can be submitted while at least one option is checked.
 */
class CheckBoxOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;

    CheckBoxOptionCheckedListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean anyChecked = false;
        // All rows are scanned rather than trusting isChecked, so unchecking one box still leaves
        // the button on if another box is checked.
        for (View view : fragment.optionViews) {
            CheckBox box = (CheckBox) view.findViewById(R.id.option_check);
            // Rows without an option_check box are skipped.
            if (box != null && box.isChecked()) {
                anyChecked = true;
            }
        }
        fragment.submitButton.setEnabled(anyChecked);
    }
}
