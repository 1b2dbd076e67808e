/*
 * Click handler for a dialog button shown from WordGroupBuildFragment: it cancels the dialog,
 * records a tracking event and finishes the hosting activity, saving nothing first, unlike
 * SaveFinishClickListener.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class CancelFinishClickListener implements View.OnClickListener {
	
	final WordGroupBuildFragment fragment;
	final Dialog dialog;
	
	CancelFinishClickListener(WordGroupBuildFragment fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Does nothing once the fragment is detached or the dialog is closed, so a later tap
		// cannot finish the activity again.
		if(fragment.getActivity() != null && dialog != null && dialog.isShowing()){
			dialog.cancel();
			EventTracker.onEvent(fragment.getActivity(), "word_screen_finish_cancelBtn");
			fragment.getActivity().finish();
		}
	}
	
}
