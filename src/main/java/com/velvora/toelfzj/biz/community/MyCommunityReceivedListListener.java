package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * Paging for received messages. Refresh restarts at page 1. Load-more advances only while page is
 * below total and otherwise turns itself off and clears loading.
 */
class MyCommunityReceivedListListener implements XListView.IXListViewListener {
    final MyCommunityReceivedFragment receivedFragment;
    MyCommunityReceivedListListener(MyCommunityReceivedFragment fragment) {
        receivedFragment = fragment;
    }

    @Override
    public void onRefresh() {
        receivedFragment.page = 1;
        receivedFragment.loadMessages(receivedFragment.page);
    }

    @Override
    public void onLoadMore() {
        receivedFragment.loading = true;
        if(receivedFragment.page < receivedFragment.totalCount){
            receivedFragment.listView.setPullLoadEnable(true);
            receivedFragment.page++;
            receivedFragment.loadMessages(receivedFragment.page);
        }else{
            receivedFragment.listView.setPullLoadEnable(false);
            receivedFragment.loading = false;
        }
    }
}
