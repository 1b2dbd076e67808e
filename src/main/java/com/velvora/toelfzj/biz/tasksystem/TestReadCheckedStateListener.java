/*
 * After any check box change, this refreshes the highlights on the reading question's options and
 * enables the commit button while at least one box is checked.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class TestReadCheckedStateListener implements CompoundButton.OnCheckedChangeListener {

    final TestReadChooseFragment fragment;

    TestReadCheckedStateListener(TestReadChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        boolean isConfirm = false;
        // Every row is checked again, not just the changed one, so text selection always matches
        // the boxes; unchecking the last checked box disables commit.
        for (View answerView : fragment.optionViews) {
            CompoundButton childView = (CompoundButton) answerView.findViewById(R.id.answer_check_box);
            TextView answerText = (TextView) answerView.findViewById(R.id.answer_text_view);
            if (childView.isChecked()) {
                answerText.setSelected(true);
                isConfirm = true;
            } else {
                answerText.setSelected(false);
            }
        }

        fragment.commitButton.setEnabled(isConfirm);

    }
}
