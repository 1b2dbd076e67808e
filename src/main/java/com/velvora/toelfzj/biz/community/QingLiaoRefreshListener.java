/*
 * Drives paging for QingLiaoFragment's list. Refresh restarts at page 1 in replace mode, and
 * load-more moves one page forward in append mode while pages remain.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

class QingLiaoRefreshListener implements XListView.IXListViewListener {
    final QingLiaoFragment fragment;

    QingLiaoRefreshListener(QingLiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loading = false;
        fragment.loadPage(fragment.page);

    }

    @Override
    public void onLoadMore() {
        // loading is set before the check so the next response appends rather than replaces.
        // Example: page 2 with totalCount 3 requests page 3, while page 3 of 3 only disables
        // load-more.
        fragment.loading = true;
        // totalCount holds the total page count from the last response.
        if (fragment.page < fragment.totalCount) {
            fragment.listView.setPullLoadEnable(true);
            fragment.page++;
            fragment.loadPage(fragment.page);
        } else {
            fragment.listView.setPullLoadEnable(false);
        }
    }
}
