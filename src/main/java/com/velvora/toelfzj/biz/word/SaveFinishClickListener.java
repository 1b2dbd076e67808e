/*
 * Click handler for a dialog button from WordGroupBuildFragment: it closes the dialog, sets
 * finishOnSave, which WordGroupSaveRequestCallback reads to finish the activity instead of
 * starting the study manager, records a tracking event and calls saveAndProceed.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class SaveFinishClickListener implements View.OnClickListener {
	
	final WordGroupBuildFragment fragment;
	final Dialog dialog;

	SaveFinishClickListener(WordGroupBuildFragment fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(fragment.getActivity()!=null&&dialog!=null&&dialog.isShowing())
		{
			dialog.cancel();
			if(fragment.getActivity()!=null){
				fragment.finishOnSave = true;
				EventTracker.onEvent(
						fragment.getActivity(),
						"word_screen_finish_saveBtn");
				fragment.saveAndProceed();
			}
		}
	}
	
}
