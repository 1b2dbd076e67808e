/*
 * Click listener that calls cancel() on its dialog; showWarningDialogRes uses it to close its
 * warning.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	
	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
	final Dialog dialog;
	
}
