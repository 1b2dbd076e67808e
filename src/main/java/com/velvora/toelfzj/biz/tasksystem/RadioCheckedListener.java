/*
 * Makes the fragment's option radio buttons behave as one single-choice group. When a button
 * becomes checked, every other row's button is unchecked. Only the text of the row whose index is
 * stored in this button's tag is marked selected.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.Iterator;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final TestListenChooseFragment fragment;
  final RadioButton radioButton;

  RadioCheckedListener(TestListenChooseFragment paramTestListenChooseFragment, RadioButton paramRadioButton) {
    this.fragment = paramTestListenChooseFragment;
    this.radioButton = paramRadioButton;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // The commit button is enabled on both checking and unchecking, so it stays enabled once any
    // choice has been made.
    this.fragment.commitButton.setEnabled(true);
    if (paramBoolean) {
      Iterator localIterator = this.fragment.optionViews.iterator();
      RadioButton localRadioButton;
      while (localIterator.hasNext()) {
        View localView = (View)localIterator.next();
        localRadioButton = (RadioButton)localView.findViewById(R.id.answer_radio_button);
        if (localRadioButton != paramCompoundButton) {
          localRadioButton.setChecked(false);
        }
      }

      // The tag under test_tag_first must hold an Integer row index. For index 2, only row 2's
      // text is selected and rows 0, 1 and 3 are deselected.
      int selectedIndex = ((Integer)this.radioButton.getTag(R.id.test_tag_first)).intValue();
      int j = 0;
      while (j < this.fragment.optionViews.size()) {
        TextView localTextView = (TextView)this.fragment.optionViews.get(j).findViewById(R.id.answer_text_view);
        if (j == selectedIndex) {
          localTextView.setSelected(true);
        } else {
          localTextView.setSelected(false);
        }
        j += 1;
      }
    }
  }
}
