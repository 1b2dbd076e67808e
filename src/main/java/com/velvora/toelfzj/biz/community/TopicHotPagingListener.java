/*
 * Drives paging of the hot posts list: refresh reloads page 1, and load-more asks for the next
 * page until page reaches totalCount.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class TopicHotPagingListener implements XListView.IXListViewListener {
	final TopicHotFragment fragment;

	TopicHotPagingListener(TopicHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loadPosts(fragment.topicId, fragment.page);
	}

	@Override
	public void onLoadMore() {
		// loading is set first so the reply is appended rather than replacing the list. At page 2
		// of 3, page 3 is requested; at page 3, pull-load is turned off and loading is cleared.
		fragment.loading = true;
		if (fragment.page < fragment.totalCount) {
			fragment.listView.setPullLoadEnable(true);
			fragment.page++;
			fragment.loadPosts(fragment.topicId, fragment.page);
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.loading = false;
		}
	}
}
