/*
 * Keeps the check button's enabled state in step with the practice check boxes. Checking a box
 * enables the button. Unchecking a box leaves the button enabled only when another answer's box is
 * still checked.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class PracticeCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExamPracticeFragment fragment;

    PracticeCheckBoxCheckedListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        boolean checked = true;
        if (!b) {
            boolean anyChecked = false;
            for (View answerView : fragment.answerViews) {
                CheckBox checkBox = (CheckBox) answerView.findViewById(R.id.answer_check_box);
                // Stop at the first checked answer; the check button stays enabled
                if (checkBox.isChecked()) {
                    fragment.checkButton.setEnabled(checked);
                    return;
                }
                // Each unchecked box passed before the first checked one has its answer text
                // deselected; if no box is checked, every answer text ends up deselected and the
                // button is disabled.
                TextView answerTextView = (TextView) answerView.findViewById(R.id.answer_text_view);
                if (checkBox.isChecked()) {
                    answerTextView.setSelected(true);
                    anyChecked = true;
                } else {
                    answerTextView.setSelected(false);
                }
            }
            checked = anyChecked;
        }

        // Reached directly when b is true, so checking any box enables the button.
        fragment.checkButton.setEnabled(checked);
    }
}
