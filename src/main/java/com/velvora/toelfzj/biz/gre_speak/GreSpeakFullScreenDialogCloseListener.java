/*
 * Click listener for closing a full-screen dialog: the click cancels it only when the dialog is
 * non-null and showing, and is otherwise ignored.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

import com.velvora.toelfzj.views.FullScreenDialog;

/**
 * 点击时关闭全屏dialog
 */
class GreSpeakFullScreenDialogCloseListener implements View.OnClickListener {

	final GreSpeakListFragment fragment;
	final FullScreenDialog dialog;
	
	GreSpeakFullScreenDialogCloseListener(GreSpeakListFragment fragment, FullScreenDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
