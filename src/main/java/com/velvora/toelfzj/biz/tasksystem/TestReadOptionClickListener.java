/*
 * Makes a whole reading answer row act like its radio button: a click logs the choose-answer
 * event, then performClick checks the button, which fires its checked-change listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.RadioButton;

import com.velvora.easyofflinelib.service.EventTracker;

class TestReadOptionClickListener implements View.OnClickListener {
    final RadioButton radioButton;
    final TestReadChooseFragment fragment;

    TestReadOptionClickListener(TestReadChooseFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "test_readTest_chooseAnswer");

        radioButton.performClick();
    }
}
