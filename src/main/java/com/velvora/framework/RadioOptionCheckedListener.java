/*
 * Checked-change listener for one single-choice option row of the course exercise. When its button
 * becomes checked, it walks the fragment's option views, unchecks any other checked radio button
 * and enables submitting.
 */
package com.velvora.framework;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Single choice: checking one option unchecks the others, and the answer can be submitted.
 */
class RadioOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;
    final RadioButton button;

    RadioOptionCheckedListener(CourseExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setChecked(false) calls below fire the other rows' listeners with false; returning
        // here stops those calls from looping or touching the submit button.
        if (!isChecked) {
            return;
        }
        for (View view : fragment.optionViews) {
            RadioButton other = (RadioButton) view.findViewById(R.id.option_radio);
            if (other != null && other != button && other.isChecked()) {
                other.setChecked(false);
            }
        }
        fragment.submitButton.setEnabled(true);
    }
}
