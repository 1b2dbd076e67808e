/*
 * Click handler that cancels a showing dialog and then finishes the activity hosting the given
 * ThematicSiftFragment.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Dialog;
import android.view.View;

class DialogCancelFinishListener implements android.view.View.OnClickListener {
	final ThematicSiftFragment fragment;
	final Dialog dialog;

	DialogCancelFinishListener(ThematicSiftFragment thematicSiftFragment,Dialog dialog) {
		this.fragment = thematicSiftFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Does nothing if the fragment is detached, the dialog is null or the dialog is already
		// hidden, so a repeat click cannot finish the activity twice.
		if(fragment.getActivity()!=null &&dialog!=null && dialog.isShowing()){
			dialog.cancel();
			fragment.getActivity().finish();
		}
		
	}

}
