/*
 * Lets a tap on an option row act like a tap on its check box: it logs the choose-answer event,
 * then performClick toggles the box and fires any checked-change listener set on it.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;

import com.velvora.easyofflinelib.service.EventTracker;

class CheckBoxClickListener2 implements View.OnClickListener {
  final TestListenChooseFragment fragment;
  final CheckBox checkBox;

  CheckBoxClickListener2(TestListenChooseFragment paramTestListenChooseFragment, CheckBox paramCheckBox) {
    this.fragment = paramTestListenChooseFragment;
    this.checkBox = paramCheckBox;
  }

  public void onClick(View paramView) {
    EventTracker.onEvent(this.fragment.getActivity(), "test_listenTest_chooseAnswer");
    this.checkBox.performClick();
  }
}
