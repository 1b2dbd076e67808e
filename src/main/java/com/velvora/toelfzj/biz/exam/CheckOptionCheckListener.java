/*
 * Keeps multiple-choice option rows and the next button in step with the option checkboxes.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class CheckOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ExamExerciseFragment fragment;

    CheckOptionCheckListener(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        boolean anyChecked = false;
        // Every row is read again on each change, not just the changed box. Unchecking the last
        // checked box leaves anyChecked false, which disables next.
        for (View optionView : fragment.optionViews) {
            CheckBox checkBox = (CheckBox) optionView.findViewById(R.id.answer_check_box);
            TextView answerTextView = (TextView) optionView.findViewById(R.id.answer_text_view);
            answerTextView.setSelected(checkBox.isChecked());
            anyChecked |= checkBox.isChecked();
        }
        fragment.nextButton.setEnabled(anyChecked);
    }
}
