/*
 * Forwards a tap anywhere on a single-choice row to that row's radio button via performClick, so
 * the radio is checked and RadioCheckedListener fires.
 */
package com.velvora.framework.view;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener {
    final PptQuestionDialog2 dialog;
    final RadioButton radioButton;

    RadioClickListener(PptQuestionDialog2 dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.performClick();
    }
}
