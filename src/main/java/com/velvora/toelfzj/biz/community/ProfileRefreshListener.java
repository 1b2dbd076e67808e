package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * Refresh resets page to 1 and load more advances it. loadMode records the mode, 1 or 2, which
 * the posts callback reads.
 */
class ProfileRefreshListener implements XListView.IXListViewListener {
  final TAProfileFragment fragment;

  ProfileRefreshListener(TAProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.page = 1;
    fragment.loadMode = 1;
    fragment.loadPosts();
  }

  @Override
  public void onLoadMore() {
    fragment.page += 1;
    fragment.loadMode = 2;
    fragment.loadPosts();
  }
}
