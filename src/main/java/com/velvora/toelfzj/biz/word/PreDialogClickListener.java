/*
 * On a click in the PreDialog, logs a start event when fromTestWord is set and then cancels the
 * dialog if the fragment is attached and the dialog is showing. The event is sent before the
 * attach check, so it is logged even when the dialog is left alone.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class PreDialogClickListener implements View.OnClickListener
{
	final ReviewStudyManagerFragment fragment;

	final PreDialog dialog;

	PreDialogClickListener(ReviewStudyManagerFragment fragment, PreDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (ReviewStudyManagerFragment.fromTestWord)
		{
			// 统计
			EventTracker.onEvent(fragment.getActivity(), "task_coreWord_start");
		}
		if ((fragment.getActivity() != null) && (dialog != null) && (dialog.isShowing()))
		{
			dialog.cancel();
		}
	}
}
