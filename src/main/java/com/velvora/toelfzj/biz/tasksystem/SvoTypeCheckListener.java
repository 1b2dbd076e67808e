/*
 * Ties the fragment's core-word check box to its original-text display. Checking the box turns its
 * text white and passes true to setOriginalText for bigTextView. Unchecking restores the grey
 * colour and passes false.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.toelfzj.R;

class SvoTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SvoTypeFragment fragment;

	SvoTypeCheckListener(SvoTypeFragment paramSvoTypeFragment) {
		this.fragment = paramSvoTypeFragment;
	}

	/**
	 * Reads the fragment's fields on every change, so coreWordCheckBox and bigTextView must be set
	 * before the box can change state.
	 */
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		if (paramBoolean) {
			this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.white));
			this.fragment.setOriginalText(true, this.fragment.bigTextView);
		} else {
			this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.color_9b9b9b));
			this.fragment.setOriginalText(false, this.fragment.bigTextView);
		}
	}
}
