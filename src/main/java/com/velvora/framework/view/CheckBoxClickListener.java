/*
 * Forwards a tap anywhere on a multiple-choice row to that row's checkbox via performClick, so the
 * box toggles and its checked listener fires.
 */
package com.velvora.framework.view;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final PptQuestionDialog2 dialog;
    final CheckBox checkBox;

    CheckBoxClickListener(PptQuestionDialog2 dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
