/*
 * Lifecycle hook attached to the warning dialog shown after a failed code request; its onDestroy
 * callback cancels that dialog.
 */
package com.velvora.framework.view;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class DialogCancelListener extends LifecycleCallbacks {

	final SendCodeCallback handler;
	final AppWarnDialog dialog;
	
	DialogCancelListener(SendCodeCallback handler, AppWarnDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}
	
	@Override
	public void onDestroy() {
		dialog.cancel();
	}
}
