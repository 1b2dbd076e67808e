/*
 * Keeps the multi-select answer rows in step with their check boxes: on any check change it
 * rescans every option view of the fragment, marks the text of each checked option as selected,
 * and enables the next button only while at least one option is checked.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

 class AnswerCheckBoxListener implements CompoundButton.OnCheckedChangeListener{
    final JingtingTransFragment fragment;

     AnswerCheckBoxListener(JingtingTransFragment transFragment){

        fragment = transFragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        boolean anyChecked = false;
        for (View optionView : fragment.optionViews){

            CompoundButton checkBox = (CompoundButton)optionView.findViewById(R.id.answer_check_box);
            TextView textView = (TextView)optionView.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()){

                textView.setSelected(true);
                anyChecked = true;
            }
            else
                textView.setSelected(false);
        }
        // The whole list is rescanned rather than just buttonView, so unchecking the only checked
        // box out of four leaves anyChecked false and disables next again.
        fragment.nextButton.setEnabled(anyChecked);
    }
}
