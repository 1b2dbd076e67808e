package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class JingXuanListListener implements XListView.IXListViewListener {
	final JingXuanFragment fragment;
	
	JingXuanListListener(JingXuanFragment jingXuanFragment) {
		fragment = jingXuanFragment;
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1.
		fragment.page = 1;
		fragment.requestThematics(fragment.page);
	}

	@Override
	public void onLoadMore() {
		fragment.loadingMore = true;
		// totalPage holds the total page count. For example, page 2 of 3 requests page 3, while
		// page 3 of 3 disables load-more.
		if (fragment.page < fragment.totalPage) {
			fragment.listView.setPullLoadEnable(true);
			fragment.page++;
			fragment.requestThematics(fragment.page);
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.loadingMore = false;
		}
	}

}
