/*
 * Click handler that cancels the score dialog it was built with, whatever view was clicked.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ScoreDialog dialog;

	DismissClickListener(ScoreDialog paramScoreDialog) {
		this.dialog = paramScoreDialog;
	}

	public void onClick(View paramView) {
		this.dialog.cancel();
	}
}
