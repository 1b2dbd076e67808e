/*
 * Handles a page of thematic items for JingXuanFragment, writing the fragment's totalPage,
 * thematicList, adapter and listView state directly. A status "200" reply either appends the page
 * (when loadingMore) or replaces the list and reattaches the adapter. It also decides whether
 * pull-to-load-more stays enabled. The loading dialog is shown only while hasMore is still true,
 * and the first successful reply clears it, so later pages load without the dialog.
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

class JingXuanRequestCallback  implements StringResponseCallback {
	final JingXuanFragment fragment;
	
	JingXuanRequestCallback(JingXuanFragment jingXuanFragment) {
		fragment = jingXuanFragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			ZhuanTiResponse data = JSON.parseObject(response, ZhuanTiResponse.class);
			if (data != null) {
				// Replies with any other status still reach stopListRefresh below, but leave the
				// list and paging fields untouched.
				if ("200".equals(data.getStatus_code())) {
					if (fragment.hasMore) {
						fragment.hasMore = false;
					}
					// totalPage holds total_page, which JingXuanListListener compares against
					// page.
					fragment.totalPage = data.getData().getTotal_page();
					List<ZhuanTiBean> newzhuantiList = data.getData().getList();
					// When thematicList is null, nothing is shown or changed and the list keeps
					// its prior visibility.
					if (fragment.thematicList != null) {
						fragment.listView.setVisibility(View.VISIBLE);
						int size = newzhuantiList.size();
						// Load-more is turned off only on the last page when that page holds fewer
						// than 20 items. Example: page 3 of 3 with 12 items disables it. Page 3 of
						// 3 with exactly 20 items leaves it enabled, and the next load-more then
						// finds page equal to totalPage and disables it there.
						if (size < 20 && fragment.totalPage == fragment.page) {
							fragment.listView.setPullLoadEnable(false);
							if (fragment.loadingMore) {
								fragment.thematicList.addAll(newzhuantiList);
								fragment.adapter.appendItems(newzhuantiList);
							} else {
								// A non-load-more reply replaces the list object itself with the
								// reply's list rather than clearing and refilling it.
								fragment.thematicList = newzhuantiList;
								fragment.adapter.setItems(fragment.thematicList);
								fragment.listView.setAdapter(fragment.adapter);
							}
							
						} else {
							fragment.listView.setPullLoadEnable(true);
							if (fragment.loadingMore) {
								fragment.thematicList.addAll(newzhuantiList);
								fragment.adapter.appendItems(newzhuantiList);
							} else {
								fragment.thematicList = newzhuantiList;
								fragment.adapter.setItems(fragment.thematicList);
								fragment.listView.setAdapter(fragment.adapter);
							}
						}
					}
				}
				fragment.stopListRefresh();
			}
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.hasMore && fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		fragment.stopListRefresh();
	}

	@Override
	public void onRequestError(ResponseResult error) {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), error);
		}
		fragment.stopListRefresh();
	}

	@Override
	public void onRequestCancel() {
		
	}

}
