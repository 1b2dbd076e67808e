/*
 * Forwards a tap anywhere on a choice option row to its check box, so that tapping the row toggles
 * the box as if it were tapped directly.
 */
package com.velvora.framework.view;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxOptionClickListener implements View.OnClickListener {
    final PptQuestionDialog dialog;
    final CheckBox checkBox;

    CheckBoxOptionClickListener(PptQuestionDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
