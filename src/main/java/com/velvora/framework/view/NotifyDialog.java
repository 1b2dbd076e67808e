/*
 * A non-cancelable confirm dialog. showMessageDialog stores the text and the OK listener and then
 * shows the fragment, and onCreateDialog builds the AlertDialog from those fields, so they must be
 * set before show.
 */
package com.velvora.framework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NotifyDialog extends DialogFragment {

	private String message;

	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	
	String tag = "notifyDialog";

	public void showMessageDialog(String msg, FragmentManager manager,
			DialogInterface.OnClickListener positiveListener) {
		message = msg;
		this.positiveListener = positiveListener;
		setCancelable(false);
		show(manager, tag);
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// When negativeListener is null, the cancel button gets a DismissClickListener bound to
		// this fragment.
		builder.setMessage(message)
				.setPositiveButton("确定", positiveListener)
				.setNegativeButton("取消",
						negativeListener != null ? negativeListener
								: new DismissClickListener(this));
		// Create the AlertDialog object and return it

		return builder.create();
	}
}
