package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.biz.callback.CallbackHolder;

class DelayedDismissTask implements Runnable {
	final ShareDialog dialog;

	DelayedDismissTask(ShareDialog paramShareDialog) {
		this.dialog = paramShareDialog;
	}

	/**
	 * Only tells the registered callback, if any, that sharing is done. The dialog was dismissed before this
	 * was posted.
	 */
	public void run() {
		if (CallbackHolder.callback != null)
			CallbackHolder.callback.onDone();
	}
}
