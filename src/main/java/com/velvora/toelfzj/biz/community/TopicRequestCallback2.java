/*
 * Handles the server reply for a page of the topic list. Each reply first hides the no-network
 * layout. A parsed "200" reply sets totalCount, clears hasMore, and appends to or replaces topics
 * according to the loading flag from TopicListPagingListener. hasMore limits the progress dialog
 * to loads before the first good reply. An error shows the no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommitTopicBean;
import com.velvora.toelfzj.Models.TopicResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class TopicRequestCallback2 implements StringResponseCallback {
	final TopicFragment fragment;

	TopicRequestCallback2(TopicFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String json) {
		try {
			// The layout is hidden before parsing, so even a reply that fails to parse removes the
			// no-network layout.
			fragment.noNetworkLayout.setVisibility(View.GONE);
			TopicResponse response = JSON.parseObject(json,
					TopicResponse.class);
			if (response != null) {
				if ("200".equals(response.getStatus_code())) {
					fragment.totalCount = Integer.parseInt(response.getData().getTotal_page());
					List<CommitTopicBean> list = response.getData().getList();
					if (fragment.hasMore){
						fragment.hasMore =false;
					}
					if (fragment.topics != null) {
						fragment.listView.setVisibility(View.VISIBLE);
						// Under 20 items on the last page turns pull-load off, for example 5 items
						// on page 2 of 2; otherwise it is turned on.
						if (list.size() < 20 && fragment.totalCount == fragment.page) {
							if (fragment.loading){
								// Appended items go into topics as well as the adapter, so
								// topics.get(position - 1) in the click listener finds rows from
								// later pages.
								fragment.topics.addAll(list);
								fragment.adapter.appendItems(list);
							}else {
								// A fresh load replaces topics with the reply's list and
								// re-attaches the adapter.
								fragment.topics = list;
								fragment.adapter.setItems(fragment.topics);
								fragment.listView.setAdapter(fragment.adapter);
							}
							fragment.listView.setPullLoadEnable(false);
						} else {
							if (fragment.loading){
								fragment.topics.addAll(list);
								fragment.adapter.appendItems(list);
							}else {
								fragment.topics = list;
								fragment.adapter.setItems(fragment.topics);
								fragment.listView.setAdapter(fragment.adapter);
							}
							fragment.listView.setPullLoadEnable(true);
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
			if (fragment.getActivity() != null && fragment.progressDialog != null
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
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		// The toast and the no-network layout are only shown while the fragment is attached.
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(),
					R.string.load_net_data_failure);
			fragment.noNetworkLayout.setVisibility(View.VISIBLE);
		}
		fragment.finishRefresh();
	}

	@Override
	public void onRequestCancel() {

	}
}
