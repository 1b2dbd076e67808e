/*
 * Handles taps on whole rows of the release list. Hidden releases (post_is_show "0") only show
 * their title as a toast. Other taps log an event and open either the chat screen for type "3" or
 * the post detail screen flagged with isFromMsg.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.ToastUtils;

class MyCommunityReleaseItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommunityReleaseFragment releaseFragment;

    MyCommunityReleaseItemClickListener(MyCommunityReleaseFragment fragment) {
        releaseFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // View position i is read as list entry i - 1; an empty or null releases list ignores the
        // tap.
        if (releaseFragment.releases != null && releaseFragment.releases.size() > 0) {
            if ("0".equals(releaseFragment.releases.get(i - 1).getPost_is_show())) {
                ToastUtils.showToast(releaseFragment.getActivity(), releaseFragment.releases.get(i - 1).getTitle());
            } else {
                EventTracker.onEvent(releaseFragment.getActivity(), "social_myNews_post_listCellClick");
                if ("3".equals(releaseFragment.releases.get(i - 1).getType())) {
                    // A type "3" release with a null thematic id opens nothing after the event is
                    // logged.
                    if (releaseFragment.releases.get(i - 1).getThematic_id() != null) {
                        Intent intent = BaseActivity.createIntent(releaseFragment.getActivity(), R.layout.fragment_chat);
                        intent.putExtra("thematic_id", releaseFragment.releases.get(i - 1).getThematic_id());
                        intent.putExtra("thematic_type", "3");
                        releaseFragment.startActivity(intent);
                    }
                } else {
                    Intent intent = BaseActivity.createIntent(releaseFragment.getActivity(), R.layout.fragment_postdetail);
                    intent.putExtra("post_id", releaseFragment.releases.get(i - 1).getPost_id());
                    intent.putExtra("isFromMsg", true);
                    // Started without a result, and the fragment's position is not updated, unlike
                    // the adapter listener.
                    releaseFragment.startActivity(intent);
                }
            }
        }
    }
}
