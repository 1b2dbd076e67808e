/*
 * Gives the single-choice rows radio behaviour even though each button sits in its own row layout.
 * When a button becomes checked, every other row's button is unchecked and only the text of the
 * row at this button's stored index is marked selected.
 */
package com.velvora.framework.view;

import com.velvora.framework.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;


class RadioOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PptQuestionDialog dialog;
	final RadioButton button;
	
	RadioOptionCheckListener(PptQuestionDialog dialog, RadioButton button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonChecked, boolean ischecked) {
		// Submit is enabled on any change, including an uncheck.
		dialog.submitButton.setEnabled(true);
		if (ischecked) {
			//clear each selected when there is a new check
			for (View optionView : dialog.optionViews) {
				RadioButton radioButton = (RadioButton) optionView.findViewById(R.id.rb_option);
				if (radioButton != buttonChecked) {
					// Unchecking another button fires that button's own listener with ischecked
					// false, which only re-enables submit, so this branch does not recurse.
					radioButton.setChecked(false);
				}
			}
			
			//clear all selected state of description view
			int checkOption = (Integer)button.getTag(R.id.tag_option_index);
			for (int i = 0; i < dialog.optionViews.size(); i++) {
				TextView optionDescription = (TextView) dialog.optionViews.get(i).findViewById(R.id.tv_option);
				if (i == checkOption) {
					optionDescription.setSelected(true);
				} else {
					optionDescription.setSelected(false);
				}
			}
		}
	}
}
