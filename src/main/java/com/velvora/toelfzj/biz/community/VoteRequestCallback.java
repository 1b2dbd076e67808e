/*
 * Handles the server reply for a page of the thematic list. A parsed "200" reply sets totalPages,
 * clears firstLoad, and appends to or replaces thematicList according to loadingMore from
 * VotePagingListener. firstLoad limits the progress dialog to loads before the first good reply.
 * Errors close the dialog and show an error toast built from the failed result.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.Models.ZhuanTiResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class VoteRequestCallback implements StringResponseCallback {
	final VoteFragment fragment;

	VoteRequestCallback(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String json) {
		try {
			ZhuanTiResponse response = JSON.parseObject(json,
					ZhuanTiResponse.class);
			if (response != null) {
				if ("200".equals(response.getStatus_code())) {
					if (fragment.firstLoad) {
						fragment.firstLoad = false;
					}
					// total_page is used as delivered, with no string parsing.
					fragment.totalPages = response.getData().getTotal_page();
					List<ZhuanTiBean> list = response.getData().getList();
					if (fragment.thematicList != null) {
						fragment.listView.setVisibility(View.VISIBLE);
						// Under 20 items on the last page turns pull-load off, for example 9 items
						// on page 5 of 5; otherwise it is turned on.
						if (list.size() < 20
								&& fragment.totalPages == fragment.currentPage) {
							fragment.listView.setPullLoadEnable(false);
							if (fragment.loadingMore) {
								// Appended items go into thematicList as well as the adapter, so
								// the position - 1 lookup in VoteItemClickListener reaches rows
								// from later pages.
								fragment.thematicList.addAll(list);
								fragment.adapter.appendItems(list);
							} else {
								// A fresh load replaces thematicList with the reply's list and
								// re-attaches the adapter.
								fragment.thematicList = list;
								fragment.adapter.setItems(fragment.thematicList);
								fragment.listView.setAdapter(fragment.adapter);
							}
						} else {
							fragment.listView.setPullLoadEnable(true);
							if (fragment.loadingMore) {
								fragment.thematicList.addAll(list);
								fragment.adapter.appendItems(list);
							} else {
								fragment.thematicList = list;
								fragment.adapter.setItems(fragment.thematicList);
								fragment.listView.setAdapter(fragment.adapter);
							}
						}
					}
				}
				// Runs for non-200 replies too; a thrown exception skips it.
				fragment.stopRefreshing();
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.firstLoad) {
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
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			// The toast is built from the failed ResponseResult rather than a fixed string.
			ToastUtils.showError(fragment.getActivity(), result);
		}
		fragment.stopRefreshing();
	}

	@Override
	public void onRequestCancel() {
	}
}
