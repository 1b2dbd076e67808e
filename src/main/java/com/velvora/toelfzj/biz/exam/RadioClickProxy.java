/*
 * Forwards a click on another view to the given RadioButton through performClick, so that view can
 * toggle the button as if tapped.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.widget.RadioButton;

class RadioClickProxy implements View.OnClickListener {

    final ExamListeningPracticeFragment fragment;
    final RadioButton button;

    RadioClickProxy(ExamListeningPracticeFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        button.performClick();
    }
}
