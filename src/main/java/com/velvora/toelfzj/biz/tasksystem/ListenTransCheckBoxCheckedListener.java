/*
 * Keeps a multi-select answer in step with its checkboxes. Each check change updates the
 * fragment's ordered list of chosen option indices and restyles every option row. It then rewrites
 * the answer-slot text views and the user answer letters from that list, and finally enables or
 * disables the next button. Because sortIndices keeps selection order, it also serves as the
 * user's ordering for sorting questions.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.QuestionUtils;

class ListenTransCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ListenTransFragment fragment;
    final CheckBox checkBox;

    ListenTransCheckBoxCheckedListener(ListenTransFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean canEnableNext = false;
        // The checkbox tag holds its option index as an Integer.
        Integer index = (Integer) this.checkBox.getTag();
        if (isChecked) {
            if (!this.fragment.sortIndices.contains(index)) {
                this.fragment.sortIndices.add(index);
            }
        } else if (this.fragment.sortIndices.contains(index)) {
            // remove receives the Integer object, so it removes that value from the list, not the
            // element at that position.
            this.fragment.sortIndices.remove(index);
        }

        // canEnableNext stays false when no option is checked.
        for (View view : this.fragment.optionViews) {
            CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.answer_check_box);
            TextView textView = (TextView) view.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()) {
                textView.setSelected(true);
                // Sorting questions need every option ordered before moving on
                if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(this.fragment.question.question_type) ||
                        EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(this.fragment.question.question_type)) {
                    // Example: with 4 options and indices [2,0,3] picked, size 3 is not 4, so next
                    // stays disabled until the fourth option is checked.
                    canEnableNext = this.fragment.sortIndices.size() == this.fragment.optionCount;
                } else {
                    canEnableNext = true;
                }
            } else {
                textView.setSelected(false);
            }
        }

        this.fragment.userAnswers.clear();
        // Every slot is cleared first, because unchecking shortens the list and the later slots
        // would otherwise keep stale letters.
        for (int i = 0; i < this.fragment.userSortLayout.getChildCount(); i++) {
            // Slots are looked up by a view id equal to their position, counting from 0.
            TextView textView = (TextView) this.fragment.userSortLayout.findViewById(i);
            textView.setText("");
        }

        for (int j = 0; j < this.fragment.sortIndices.size(); j++) {
            TextView textView = (TextView) this.fragment.userSortLayout.findViewById(j);
            // Example: sortIndices [2,0] writes the letters for indices 2 and 0 into slots 0 and 1
            // and adds them to userAnswers in that order.
            textView.setText(QuestionUtils.indexToLetter(this.fragment.sortIndices.get(j).intValue()));
            this.fragment.userAnswers.add(QuestionUtils.indexToLetter(this.fragment.sortIndices.get(j).intValue()));
        }
        this.fragment.nextButton.setEnabled(canEnableNext);
    }
}
