/*
 * Single-answer radio listener for practice questions. Any change enables the check button. When a
 * button becomes checked, the radio buttons in all other answer views are unchecked, and only the
 * answer text at the checked button's tagged index is marked selected.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class PracticeRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExamPracticeFragment fragment;
    final RadioButton button;

    PracticeRadioCheckedListener(ExamPracticeFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.checkButton.setEnabled(true);

        if (b) {
            /**
             * Cancel the selection of other answers.
             */
            for (View answerView : fragment.answerViews) {
                RadioButton radioButton = (RadioButton) answerView.findViewById(R.id.answer_radio_button);
                // The identity comparison skips the button that fired, so it stays checked while
                // its siblings are cleared.
                if (radioButton != compoundButton) {
                    radioButton.setChecked(false);
                }
            }

            /**
             * Highlight the text of the selected answer only.
             */
            int correctPosition = (Integer) button.getTag();
            for (int i = 0; i < fragment.answerViews.size(); i++) {
                View answerView = fragment.answerViews.get(i);
                TextView answerTextView = (TextView) answerView.findViewById(R.id.answer_text_view);
                if (i == correctPosition) {
                    answerTextView.setSelected(true);
                } else {
                    answerTextView.setSelected(false);
                }
            }
        }
    }
}
