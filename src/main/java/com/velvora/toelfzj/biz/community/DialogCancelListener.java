/*
 * Click handler that only cancels the given dialog and leaves the fragment's activity open.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框的监听事件，点击后关闭对话框
 */
class DialogCancelListener implements android.view.View.OnClickListener {
	final ThematicSiftFragment fragment;
	final Dialog dialog;

	DialogCancelListener(ThematicSiftFragment thematicSiftFragment,Dialog dialog) {
		this.fragment = thematicSiftFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Skipped when the fragment is detached or the dialog is null or not showing.
		if(fragment.getActivity()!=null &&dialog!=null && dialog.isShowing()){
			dialog.cancel();
		}
	}

}
