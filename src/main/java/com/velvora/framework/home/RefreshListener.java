/*
 * Pull-to-refresh hook for the recommend page. A pull sets pageIndex to 1, which RecommendCallback
 * reads to end the refresh, and then reloads; load-more does nothing.
 */
package com.velvora.framework.home;

import com.velvora.framework.view.pullableview.PullToRefreshLayout;

class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

    final RecommendCourseFragment fragment;

    RefreshListener(RecommendCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.pageIndex = 1;
        fragment.loadRecommendCourses();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
