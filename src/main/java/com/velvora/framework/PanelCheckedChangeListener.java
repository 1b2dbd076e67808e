package com.velvora.framework;

import android.widget.CompoundButton;

/**
 * The word panel's check box: checked shows the passage as plain text with the dictionary words
 * clickable, unchecked puts the styled text back.
 */
class PanelCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;

    PanelCheckedChangeListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.showText(isChecked, fragment.wordTextView);
    }
}
