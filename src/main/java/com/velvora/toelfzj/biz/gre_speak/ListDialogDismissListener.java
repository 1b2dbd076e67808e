/*
 * Click handler that dismisses the list fragment's filter popup, doing nothing when the popup is
 * null or already hidden.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class ListDialogDismissListener implements View.OnClickListener{
	final GreSpeakListFragment fragment;
	ListDialogDismissListener(GreSpeakListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.filterPopup != null && fragment.filterPopup.isShowing()){
			fragment.filterPopup.dismiss();
		}
	}

}
