package com.velvora.framework.view;

import android.view.View;
import android.widget.RadioButton;

/**
 * Forwards a tap anywhere on the option row to its radio button.
 */
class OptionClickListener implements View.OnClickListener {
    final PptQuestionDialog dialog;
    final RadioButton radioButton;

    OptionClickListener(PptQuestionDialog dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.performClick();
    }
}
