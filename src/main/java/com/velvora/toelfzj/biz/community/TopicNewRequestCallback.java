/*
 * Handles the server reply for a page of a topic's newest posts. A parsed "200" reply sets
 * totalPages and either appends the page or replaces newsList, depending on loadingMore from the
 * paging listener. The first good reply also broadcasts the topic's header data on the default
 * EventBus. firstPage also limits the progress dialog to loads before that reply. Any non-null
 * reply, and every finish or error, stops the refresh indicator.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.CommunityNewsResponse;
import com.velvora.toelfzj.Models.PostInfoShareEvent;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class TopicNewRequestCallback implements StringResponseCallback {
	final TopicNewFragment fragment;

	TopicNewRequestCallback(TopicNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String json) {
		try {
			CommunityNewsResponse response = JSON.parseObject(json,
					CommunityNewsResponse.class);
			if (response != null) {
				if ("200".equals(response.getStatus_code())) {
					// Clearing firstPage here means later pages do not post the header event
					// again.
					if (fragment.firstPage) {
						// 界面第一次载入时必须有的数据
						fragment.firstPage = false;

						String title = response.getData().getTopic_title();
						String remark = response.getData().getTopic_sub_title();
						String imgUrl = response.getData().getAndroid_img();
						String postNum = response.getData().getPost_num();

						// Subscribers to PostInfoShareEvent receive the title, subtitle, image URL
						// and post count.
						EventBus.getDefault().post(
								new PostInfoShareEvent(title, remark, imgUrl,
										postNum));

					}
					// A non-numeric total_page throws; the catch logs it, and this method then
					// skips stopRefreshing.
					fragment.totalPages = Integer.parseInt(response.getData().getTotal_page());
					List<CommunityNewsBean> list = response.getData().getList();

					if (fragment.newsList != null) {

						fragment.listView.setVisibility(View.VISIBLE);

						// Under 20 items on the last page turns pull-load off. For example, 7
						// items on page 4 of 4 disables it, while 20 items on page 4 of 4 keeps it
						// on.
						if (list.size() < 20
								&& fragment.totalPages == fragment.currentPage) {
							fragment.listView.setPullLoadEnable(false);
							if (fragment.loadingMore) {
								fragment.adapter.appendItems(list);
							} else {
								// A fresh load swaps in the reply's list and re-attaches the
								// adapter.
								fragment.newsList = list;
								fragment.adapter.setItems(fragment.newsList);
								fragment.listView.setAdapter(fragment.adapter);
							}
						} else {
							fragment.listView.setPullLoadEnable(true);
							if (fragment.loadingMore) {
								fragment.adapter.appendItems(list);
							} else {
								fragment.newsList = list;
								fragment.adapter.setItems(fragment.newsList);
								fragment.listView.setAdapter(fragment.adapter);
							}
						}
					}
				}
				// Also runs for non-200 replies.
				fragment.stopRefreshing();
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.firstPage) {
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
		fragment.stopRefreshing();
	}

	@Override
	public void onRequestError(ResponseResult result) {
		// Errors close the dialog, show a load-failure toast while the fragment is attached, and
		// stop the refresh indicator.
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(),
					R.string.load_net_data_failure);
		}
		fragment.stopRefreshing();
	}

	/**
	 * Cancellation is ignored.
	 */
	@Override
	public void onRequestCancel() {
	}
}
