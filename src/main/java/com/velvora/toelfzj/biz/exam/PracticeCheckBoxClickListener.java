/*
 * Forwards a click on the attached view to the given practice check box through performClick,
 * which toggles the box and fires its own listeners.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.CheckBox;

class PracticeCheckBoxClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;
    final CheckBox checkBox;

    PracticeCheckBoxClickListener(ExamPracticeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.performClick();
    }
}
