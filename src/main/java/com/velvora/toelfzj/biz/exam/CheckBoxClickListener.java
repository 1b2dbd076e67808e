/*
 * Forwards a click on the attached view to the given check box through performClick, so the box
 * toggles and its own listeners fire as if it were tapped directly.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final ExamListeningPracticeFragment fragment;
    final CheckBox checkBox;

    CheckBoxClickListener(ExamListeningPracticeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.performClick();
    }
}
