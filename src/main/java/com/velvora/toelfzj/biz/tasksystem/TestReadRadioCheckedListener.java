/*
 * Keeps the reading radio options exclusive by hand: checking one unchecks every other button and
 * highlights only the chosen row's text. Any change enables commit.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class TestReadRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TestReadChooseFragment fragment;
    final RadioButton radioButton;

    TestReadRadioCheckedListener(TestReadChooseFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Commit is enabled for an uncheck as well, and this listener never disables it.
        fragment.commitButton.setEnabled(true);
        if (isChecked) {
            // Only a newly checked button clears the others and updates highlights; an uncheck
            // leaves the rows as they are.
            for (View view : fragment.optionViews) {
                RadioButton rb = (RadioButton) view.findViewById(R.id.answer_radio_button);
                if (rb != buttonView) {
                    rb.setChecked(false);
                }
            }

            // The tag is compared with positions in optionViews, so tag 2 highlights the third
            // row's text and clears the rest.
            int currentSelectedAnswer = (Integer) radioButton.getTag(R.id.test_tag_first);

            for (int i = 0; i < fragment.optionViews.size(); i++) {
                View view = fragment.optionViews.get(i);
                TextView answerText = (TextView) view.findViewById(R.id.answer_text_view);

                if (i == currentSelectedAnswer) {
                    answerText.setSelected(true);
                } else {
                    answerText.setSelected(false);
                }
            }
        }
    }
}
