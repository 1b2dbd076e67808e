/*
 * Closes the masters list screen when its title bar back button, wired up in the list activity's
 * initViews, is tapped.
 */
package com.velvora.framework.theMaster;

import android.view.View;

class ListFinishListener implements View.OnClickListener {
	final TheMasterListActivity activity;

	ListFinishListener(TheMasterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public
	void onClick(View v) {
		activity.finish();
	}
}
