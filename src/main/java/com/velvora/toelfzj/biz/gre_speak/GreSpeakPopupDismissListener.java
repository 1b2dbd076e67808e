/*
 * Popup dismiss listener that hides the fragment's emptyView each time the filter popup closes,
 * whichever path dismissed it.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 筛选器popup取消时ui
 */
class GreSpeakPopupDismissListener implements PopupWindow.OnDismissListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakPopupDismissListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.emptyView.setVisibility(View.GONE);
	}

}
