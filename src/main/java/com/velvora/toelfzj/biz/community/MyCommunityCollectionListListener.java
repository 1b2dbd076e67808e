package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * Pull-to-refresh and load-more for the collection list. page starts at 1 and count is the total
 * page number from the last response.
 */
class MyCommunityCollectionListListener implements XListView.IXListViewListener {
    final MyCommunityCollectionFragment collectionFragment;
    MyCommunityCollectionListListener(MyCommunityCollectionFragment fragment) {
        collectionFragment = fragment;
    }

    @Override
    public void onRefresh() {

        collectionFragment.page = 1;
        collectionFragment.requestCollections(collectionFragment.page);
    }

    @Override
    public void onLoadMore() {
        collectionFragment.loadingMore = true;
        // With count 3, load-more requests pages 2 and 3, then turns itself off at page 3.
        // loadingMore is reset to false when there is no further page to request.
        if (collectionFragment.page < collectionFragment.count) {
            collectionFragment.listView.setPullLoadEnable(true);
            collectionFragment.page = collectionFragment.page + 1;
            collectionFragment.requestCollections(collectionFragment.page);
        } else {
            collectionFragment.listView.setPullLoadEnable(false);
            collectionFragment.loadingMore = false;
        }
    }
}
