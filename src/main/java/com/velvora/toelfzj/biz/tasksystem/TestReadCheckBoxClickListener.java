/*
 * Makes a whole reading answer row act like its check box: a click logs the choose-answer event,
 * then performClick toggles the box, which fires its checked-change listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;

import com.velvora.easyofflinelib.service.EventTracker;

class TestReadCheckBoxClickListener implements View.OnClickListener {

    final CheckBox checkBox;
    final TestReadChooseFragment fragment;

    TestReadCheckBoxClickListener(TestReadChooseFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "test_readTest_chooseAnswer");
        checkBox.performClick();
    }
}
