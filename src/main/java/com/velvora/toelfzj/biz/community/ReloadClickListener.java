package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * The refresh button of FindFragment's no-network layout: loads the first page and the hot tags
 * again when online.
 */
class ReloadClickListener implements View.OnClickListener {
	final FindFragment fragment;

	ReloadClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.page = 1;
			fragment.loadType = 0;
			fragment.requestNews(fragment.page + "");
			fragment.requestHotTags();
		} else {
			ToastUtils.showToast(fragment.getActivity(), R.string.no_network);
		}
	}
}
