/*
 * Makes radio buttons that sit in separate answer views behave as one group for listening
 * questions. Any change enables the next button, and checking one button unchecks the radio button
 * in every other answer view.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.velvora.toelfzj.R;

class ListeningRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExamListeningPracticeFragment fragment;

    ListeningRadioCheckedListener(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.nextButton.setEnabled(true);

        if (b) {
            for (View answerView : fragment.answerViews) {
                RadioButton radioButton = (RadioButton) answerView.findViewById(R.id.answer_radio_button);
                // The identity comparison skips the button that just changed, so it stays checked.
                if (radioButton != compoundButton) {
                    radioButton.setChecked(false);
                }
            }
        }
    }
}
