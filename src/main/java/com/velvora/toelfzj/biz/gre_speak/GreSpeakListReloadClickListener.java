/*
 * Click listener that opens or closes the filter popup through the fragment's toggleFilterPopup.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

/**
 * GRE口语列表 点击切换筛选器popup
 */
class GreSpeakListReloadClickListener implements View.OnClickListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakListReloadClickListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleFilterPopup();
	}


}
