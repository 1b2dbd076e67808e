/*
 * Keeps the multiple-choice rows of PptQuestionDialog2 in step with their checkboxes. After any
 * checkbox changes, it rescans every option view and marks each label selected only if its box is
 * checked. It enables the submit button only while at least one box is checked.
 */
package com.velvora.framework.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.framework.R;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PptQuestionDialog2 dialog;

    CheckBoxCheckedListener(PptQuestionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean canSubmit = false;
        for(View optionView:dialog.optionViews){
            CompoundButton checkBox = (CompoundButton) optionView .findViewById(R.id.cb_option);
            TextView text = (TextView) optionView.findViewById(R.id.tv_option);
            if(checkBox.isChecked()){
                text.setSelected(true);
                canSubmit = true;
            }else{
                text.setSelected(false);
            }
        }
        dialog.submitButton.setEnabled(canSubmit);
    }
}
