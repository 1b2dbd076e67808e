/*
 * Drives paging of the thematic list: refresh reloads page 1, and load-more requests currentPage +
 * 1 while it is below totalPages.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class VotePagingListener implements XListView.IXListViewListener {
	final VoteFragment fragment;

	VotePagingListener(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.currentPage = 1;
		fragment.loadThematics(fragment.currentPage);

	}

	@Override
	public void onLoadMore() {
		// loadingMore makes VoteRequestCallback append. At the last page, pull-load is turned off
		// and the flag is cleared.
		fragment.loadingMore = true;
		if (fragment.currentPage < fragment.totalPages) {
			fragment.listView.setPullLoadEnable(true);
			fragment.currentPage++;
			fragment.loadThematics(fragment.currentPage);
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.loadingMore = false;
		}
	}
}
