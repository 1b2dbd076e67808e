/*
 * Lets a tap on an option row stand for a tap on its radio button: it logs the choose-answer
 * event, then performClick checks the button and fires any checked-change listener set on it.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.RadioButton;

import com.velvora.easyofflinelib.service.EventTracker;

class RadioClickListener2 implements View.OnClickListener {
  final TestListenChooseFragment fragment;
  final RadioButton button;

  RadioClickListener2(TestListenChooseFragment paramTestListenChooseFragment, RadioButton paramRadioButton) {
    this.fragment = paramTestListenChooseFragment;
    this.button = paramRadioButton;
  }

  public void onClick(View paramView) {
    EventTracker.onEvent(this.fragment.getActivity(), "test_listenTest_chooseAnswer");
    this.button.performClick();
  }
}
