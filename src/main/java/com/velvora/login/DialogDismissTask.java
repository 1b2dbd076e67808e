/*
 * Dismisses the warning dialog given at construction when the lifecycle's onDestroy callback
 * fires.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class DialogDismissTask extends LifecycleCallbacks{

	final RegisterResponseHandler owner;
	final AppWarnDialog dialog;

	DialogDismissTask(RegisterResponseHandler owner, AppWarnDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onDestroy() {
		dialog.dismiss();
	}
}
