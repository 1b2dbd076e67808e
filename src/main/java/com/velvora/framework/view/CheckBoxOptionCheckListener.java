/*
 * Each checkbox change rescans every multiple-choice row in dialog.optionViews. A row's text is
 * marked selected exactly when its checkbox is checked, and the submit button is enabled only
 * while at least one box is checked.
 */
package com.velvora.framework.view;

import com.velvora.framework.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;


/**
 * 多选按钮的监听事件
 */
class CheckBoxOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PptQuestionDialog dialog;
	
	CheckBoxOptionCheckListener(PptQuestionDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonChecked, boolean ischecked) {
		boolean canSubmit = false;
		for (View optionView : dialog.optionViews) {
			CompoundButton checkBox = (CompoundButton)optionView.findViewById(R.id.cb_option);
			TextView optionDescption = (TextView)optionView.findViewById(R.id.tv_option);
			if (checkBox.isChecked()) {
				optionDescption.setSelected(true);
				canSubmit = true;
			} else {
				optionDescption.setSelected(false);
			}
		}
		// Unchecking the last checked box disables submit again.
		dialog.submitButton.setEnabled(canSubmit);
	}
}
