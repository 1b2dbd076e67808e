/*
 * Check-box listener for listening questions with several answers. It keeps
 * fragment.sortedSelection in the order the answers were checked. It enables the next button while
 * at least one answer is checked. For questions whose structure is 4, it also writes each selected
 * answer's letter into the numbered slots of sortNumLayout.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.QuestionUtils;

class ListeningCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExamListeningPracticeFragment fragment;
    final CheckBox checkBox;

    ListeningCheckBoxCheckedListener(ExamListeningPracticeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        boolean nextEnable = true;
        // The tag holds the answer's index; the same value is stored in sortedSelection and later
        // turned into a letter.
        Integer id = (Integer) checkBox.getTag();
        if (!b) {
            if (fragment.sortedSelection.contains(id)) {
                fragment.sortedSelection.remove(id);
            }
            nextEnable = false;
            // After an uncheck, next stays enabled only if some other answer's box is still
            // checked.
            for (View answerView : fragment.answerViews) {
                CheckBox checkBox = (CheckBox) answerView.findViewById(R.id.answer_check_box);
                if (checkBox.isChecked()) {
                    nextEnable = true;
                    break;
                }
            }
        } else {
            // Duplicates are skipped, so each answer appears once, at the position where it was
            // first checked.
            if (!fragment.sortedSelection.contains(id)) {
                fragment.sortedSelection.add(id);
            }
        }

        /**
         * 重新排序
         */
        if (fragment.currentQuestion.structure == 4) {
            // Every slot is cleared first so that slots past the current selection size lose their
            // old letters; slot views are found by the ids 0, 1, 2 and so on.
            for (int i = 0; i < fragment.sortNumLayout.getChildCount(); i++) {
                TextView textView = (TextView) fragment.sortNumLayout.findViewById(i);
                textView.setText("");
            }
            // Example: checking answer 2 and then answer 0 puts the letter for index 2 in slot 0
            // and the letter for index 0 in slot 1.
            for (int i = 0; i < fragment.sortedSelection.size(); i++) {
                TextView textView = (TextView) fragment.sortNumLayout.findViewById(i);
                textView.setText(QuestionUtils.indexToLetter(fragment.sortedSelection.get(i)));
            }
        }

        fragment.nextButton.setEnabled(nextEnable);
    }
}
