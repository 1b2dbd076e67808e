/*
 * Keeps a multiple-choice option list in step with its check boxes. On any check change it rescans
 * every option row of the fragment and marks each row's text selected exactly when that row's box
 * is checked. It then enables the commit button only if at least one box is checked.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.Iterator;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final TestListenChooseFragment fragment;

  CheckBoxCheckedListener(TestListenChooseFragment paramTestListenChooseFragment) {
    this.fragment = paramTestListenChooseFragment;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // The whole list is rescanned, not just the box that changed, so the button state stays right
    // however many boxes flip.
    Iterator localIterator = this.fragment.optionViews.iterator();
    boolean anyChecked = false;
    while (true) {
      if (!localIterator.hasNext()) {
        this.fragment.commitButton.setEnabled(anyChecked);
        return;
      }
      View localView = (View)localIterator.next();
      CompoundButton localCheckBox = (CompoundButton)localView.findViewById(R.id.answer_check_box);
      TextView localTextView = (TextView)localView.findViewById(R.id.answer_text_view);
      if (localCheckBox.isChecked()) {
        localTextView.setSelected(true);
        anyChecked = true;
      } else {
        localTextView.setSelected(false);
      }
    }
  }
}
