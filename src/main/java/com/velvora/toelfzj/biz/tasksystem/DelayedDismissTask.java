package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.biz.callback.CallbackHolder;

class DelayedDismissTask implements Runnable {
	final ShareDialog dialog;

	DelayedDismissTask(ShareDialog paramShareDialog) {
		this.dialog = paramShareDialog;
	}

	/**
	 * Only asks the registered callback, if any, to refresh. The dialog was dismissed before this
	 * was posted.
	 */
	public void run() {
		if (CallbackHolder.callback != null)
			CallbackHolder.callback.refresh();
	}
}
