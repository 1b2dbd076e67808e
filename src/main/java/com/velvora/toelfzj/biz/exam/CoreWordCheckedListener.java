/*
 * Reacts to the core-word toggle. It logs a tracking event on every change, recolours the toggle's
 * text, and re-renders the paragraph in bigTextView, passing setParagraphText the new checked
 * state.
 */
package com.velvora.toelfzj.biz.exam;

import android.widget.CompoundButton;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

class CoreWordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExamPracticeFragment fragment;

    CoreWordCheckedListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        EventTracker.onEvent(fragment.context, "readPractice_coreWordClick");
        // White text marks the checked state and color_9b9b9b the unchecked one, and the paragraph
        // flag follows the same value.
        if (b) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.setParagraphText(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.setParagraphText(false, fragment.bigTextView);
        }
    }
}
