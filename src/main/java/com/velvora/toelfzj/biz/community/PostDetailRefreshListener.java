package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * Paging listener for the comment list. It resets or advances fragment.page before reloading
 * comments.
 */
class PostDetailRefreshListener implements XListView.IXListViewListener {

    final PostDetailFragment fragment;
    
    PostDetailRefreshListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 with loadMode 1. The first load after the post arrives
        // uses 0, and load-more uses 2.
        fragment.page = 1;
        fragment.loadMode = 1;
        fragment.loadComments();
    }

    @Override
    public void onLoadMore() {
        fragment.page += 1;
        fragment.loadMode = 2;
        fragment.loadComments();
    }

}
