/*
 * Drives paging of the newest posts list for topicId: refresh reloads page 1, and load-more asks
 * for currentPage + 1 until totalPages is reached.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class TopicNewPagingListener implements XListView.IXListViewListener {
	final TopicNewFragment fragment;

	TopicNewPagingListener(TopicNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.currentPage = 1;
		fragment.loadPosts(fragment.topicId, fragment.currentPage);
	}

	@Override
	public void onLoadMore() {
		// loadingMore tells TopicNewRequestCallback to append. When currentPage equals totalPages,
		// nothing is requested and the flag is cleared.
		fragment.loadingMore = true;
		if (fragment.currentPage < fragment.totalPages) {
			fragment.listView.setPullLoadEnable(true);
			fragment.currentPage++;
			fragment.loadPosts(fragment.topicId, fragment.currentPage);
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.loadingMore = false;
		}
	}
}
