/*
 * Close-button listener that dismisses the fragment's filter popup, guarding against a popup not
 * yet created or already dismissed.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

/**
 * 筛选器popup关闭按钮被点击
 */
class GreSpeakPopupCloseListener implements View.OnClickListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakPopupCloseListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.filterPopup != null && fragment.filterPopup.isShowing()) {
			fragment.filterPopup.dismiss();
		}
	}

}
