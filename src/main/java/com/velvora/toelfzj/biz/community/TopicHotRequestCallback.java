/*
 * Handles the server reply for a page of a topic's hot posts. A reply is parsed into
 * CommunityNewsResponse, and only status "200" updates the page count and the list. hasMore stays
 * true until the first good reply, so onRequestPreExecute shows the progress dialog only for loads
 * before it. The loading flag set by the paging listener decides whether the page is appended or
 * replaces the list.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.CommunityNewsResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class TopicHotRequestCallback implements StringResponseCallback {
	final TopicHotFragment fragment;

	TopicHotRequestCallback(TopicHotFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String json) {
		try {
			CommunityNewsResponse response = JSON.parseObject(json,
					CommunityNewsResponse.class);
			if (response != null) {
				if ("200".equals(response.getStatus_code())) {
					if (fragment.hasMore){
						fragment.hasMore =false;
					}
					// total_page arrives as a string; a non-numeric value throws, is caught below,
					// and leaves the list and refresh state untouched by this method.
					fragment.totalCount = Integer.parseInt(response.getData().getTotal_page());
					List<CommunityNewsBean> list = response.getData().getList();
					// While posts is null, the reply's data is not shown.
					if (fragment.posts != null) {
						fragment.listView.setVisibility(View.VISIBLE);
						// A short page (under 20 items) that is also the last page turns pull-load
						// off; otherwise it stays on. For example, 12 items on page 3 of 3
						// disables it, while page 2 of 3 keeps it.
						if (list.size() < 20
								&& fragment.totalCount == fragment.page) {
							fragment.listView.setPullLoadEnable(false);
							if (fragment.loading) {
								fragment.adapter.appendItems(list);
							} else {
								// A fresh load replaces posts with the reply's list and
								// re-attaches the adapter.
								fragment.posts = list;
								fragment.adapter.setItems(fragment.posts);
								fragment.listView.setAdapter(fragment.adapter);
							}
						} else {
							fragment.listView.setPullLoadEnable(true);
							if (fragment.loading) {
								fragment.adapter.appendItems(list);
							} else {
								fragment.posts = list;
								fragment.adapter.setItems(fragment.posts);
								fragment.listView.setAdapter(fragment.adapter);
							}
						}
					}
				}
				// Runs for non-200 replies too, but not when parsing throws.
				fragment.finishRefresh();
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}

	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.hasMore) {
			// getActivity() is checked so no dialog is shown for a fragment that is no longer
			// attached.
			if (fragment.getActivity() != null
					&& fragment.progressDialog != null
					&& !fragment.progressDialog.isShowing()) {
				fragment.progressDialog.show();
			}
		}
	}

	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		fragment.finishRefresh();
	}

	@Override
	public void onRequestError(ResponseResult result) {
		// On error, the dialog is closed, a load-failure toast is shown while the fragment is
		// attached, and the refresh indicator is stopped.
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(),
					R.string.load_net_data_failure);
		}
		fragment.finishRefresh();
	}

	/**
	 * Cancellation changes nothing.
	 */
	@Override
	public void onRequestCancel() {

	}
}
