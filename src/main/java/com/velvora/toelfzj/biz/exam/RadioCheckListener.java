/*
 * Makes separate radio buttons, one per option row, act as one single-choice group, and highlights
 * the chosen row's text.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ExamExerciseFragment fragment;
    final RadioButton button;

    RadioCheckListener(ExamExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Runs on every change, including an uncheck, so next becomes enabled as soon as any
        // button changes.
        fragment.nextButton.setEnabled(true);
        if (b) {
            // The tag holds the row index. For example, checking the button in row 2 unchecks rows
            // 0, 1 and 3 and highlights only row 2's text.
            int position = (Integer) button.getTag();
            for (int i = 0; i < fragment.optionViews.size(); i++) {
                View optionView = fragment.optionViews.get(i);
                RadioButton radioButton = (RadioButton) optionView.findViewById(R.id.answer_radio_button);
                // The button that changed is skipped. Unchecking the others fires their listeners
                // with b false, which only re-enable next, so the calls do not loop.
                if (radioButton != compoundButton) {
                    radioButton.setChecked(false);
                }
                TextView answerTextView = (TextView) optionView.findViewById(R.id.answer_text_view);
                answerTextView.setSelected(i == position);
            }
        }
    }
}
