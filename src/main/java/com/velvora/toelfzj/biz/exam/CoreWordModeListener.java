/*
 * Core-word toggle in answer analysis. It logs a tracking event, recolours the toggle and passes
 * the new state to setBigTextMode for the big text view.
 */
package com.velvora.toelfzj.biz.exam;

import android.widget.CompoundButton;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

class CoreWordModeListener implements CompoundButton.OnCheckedChangeListener {
    final AnswerAnalyzeFragment fragment;

    CoreWordModeListener(AnswerAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        EventTracker.onEvent(fragment.getActivity(), "readPractice_coreWordClick");
        // White label when checked and grey when not, matching the exercise screen's toggle.
        fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(b ? R.color.white : R.color.color_9b9b9b));
        fragment.setBigTextMode(b, fragment.bigTextView);
    }
}
