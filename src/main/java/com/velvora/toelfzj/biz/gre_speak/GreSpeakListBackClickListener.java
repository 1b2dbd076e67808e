/*
 * Back button handler that finishes the hosting activity; it expects the fragment to still be
 * attached, since getActivity is used unchecked.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

/**
 * GRE口语列表 导航条返回按钮
 */
class GreSpeakListBackClickListener implements View.OnClickListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakListBackClickListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
