package com.velvora.toelfzj.utils;

import android.content.DialogInterface;

/**
 * The update prompt keeps no state, so there is nothing to undo when it closes.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
