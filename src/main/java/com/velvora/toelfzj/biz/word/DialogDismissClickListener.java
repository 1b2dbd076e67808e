/*
 * Cancels the given dialog on click, only while the fragment is attached and the dialog is
 * non-null and showing; no fragment state changes.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	final ReviewSummaryFragment fragment;

	final Dialog dialog;

	DialogDismissClickListener(ReviewSummaryFragment fragment, Dialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if ((fragment.getActivity() != null) && (dialog != null) && (dialog.isShowing()))
		{
			dialog.cancel();
		}
	}
}
