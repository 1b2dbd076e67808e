/*
 * Handles taps on whole rows of the collection list. A hidden post (post_is_show "0") only shows
 * its content as a toast. Any other post logs an event and opens the post detail screen flagged
 * with isFromMsg.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.ToastUtils;

class MyCommunityCollectionItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommunityCollectionFragment collectionFragment;
    MyCommunityCollectionItemClickListener(MyCommunityCollectionFragment fragment) {
        collectionFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // View position i is read as list entry i - 1, so every lookup below subtracts one. An
        // empty or null postList ignores the tap.
        if (collectionFragment.postList != null && collectionFragment.postList.size() > 0) {
            if ("0".equals(collectionFragment.postList.get(i - 1).getPost_is_show())){
                ToastUtils.showToast(collectionFragment.getActivity(), collectionFragment.postList.get(i - 1).getContent());
            } else {
                EventTracker.onEvent(collectionFragment.getActivity(), "social_myNews_collection_listCellClick");

                Intent intent = BaseActivity.createIntent(collectionFragment.getActivity(), R.layout.fragment_postdetail);
                intent.putExtra("post_id", collectionFragment.postList.get(i - 1).getPost_id());
                intent.putExtra("isFromMsg", true);
                // Started without a result, unlike the 888 path in the adapter listener, and
                // selectedPosition is left unchanged.
                collectionFragment.startActivity(intent);
            }
        }
    }
}
