/*
 * Closes the teacher detail screen when its title bar back button is tapped, returning to the
 * previous screen.
 */
package com.velvora.framework.theMaster;

import android.view.View;

class DetailFinishListener implements View.OnClickListener {
	final TeacherDetailActivity activity;

	DetailFinishListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public
	void onClick(View v) {
		activity.finish();
	}
}
