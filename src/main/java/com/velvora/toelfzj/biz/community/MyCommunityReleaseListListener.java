package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * Paging for the release list. Refresh restarts at page 1. Load-more advances only while page is
 * below total and otherwise turns itself off and clears loading.
 */
class MyCommunityReleaseListListener implements XListView.IXListViewListener {
    final MyCommunityReleaseFragment releaseFragment;
    MyCommunityReleaseListListener(MyCommunityReleaseFragment fragment) {
        releaseFragment = fragment;
    }

    @Override
    public void onRefresh() {
        releaseFragment.page = 1;
        releaseFragment.loadReleases(releaseFragment.page);
    }

    @Override
    public void onLoadMore() {
        releaseFragment.loading = true;
        if(releaseFragment.page < releaseFragment.totalCount){
            releaseFragment.listView.setPullLoadEnable(true);
            releaseFragment.page++;
            releaseFragment.loadReleases(releaseFragment.page);
        }else{
            releaseFragment.listView.setPullLoadEnable(false);
            releaseFragment.loading = false;
        }
    }
}
