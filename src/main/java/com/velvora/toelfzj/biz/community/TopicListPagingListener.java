/*
 * Drives paging of the topic list: refresh reloads page 1, and load-more requests the next page
 * while page is below totalCount.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class TopicListPagingListener implements XListView.IXListViewListener {
	final TopicFragment fragment;

	TopicListPagingListener(TopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loadPage(fragment.page);
	}

	@Override
	public void onLoadMore() {
		// loading tells TopicRequestCallback2 to append. When no page is left, pull-load is turned
		// off and loading is cleared.
		fragment.loading = true;
		if (fragment.page < fragment.totalCount) {
			fragment.listView.setPullLoadEnable(true);
			fragment.page++;
			fragment.loadPage(fragment.page);
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.loading = false;
		}
	}
}
