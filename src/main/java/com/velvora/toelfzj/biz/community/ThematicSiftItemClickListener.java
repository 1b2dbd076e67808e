/*
 * Opens the post detail screen for a tapped row on a featured-topic list. It acts only when
 * thematicType is 1 and siftItems holds items. Rows at positions 0 and 1 are ignored. Logged-out
 * users are sent to the login screen instead.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class ThematicSiftItemClickListener implements AdapterView.OnItemClickListener {
    final ThematicSiftFragment fragment;

    ThematicSiftItemClickListener(ThematicSiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List position p maps to siftItems index p - 2, because positions 0 and 1 are skipped.
        // Position 2 opens the first item, and position 5 opens the fourth.
        if (fragment.thematicType == 1 && fragment.siftItems.size() > 0 && position != 0 && position != 1) {
            if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
                // 帖子详情页
                EventTracker.onEvent(fragment.getActivity(),
                        "themeSelection_itemClick");
                // 帖子id
                Intent intent = BaseActivity.createIntent(fragment.getActivity(),
                        R.layout.fragment_postdetail);
                // The post id is the only extra, passed as "post_id" to the layout-based post
                // detail screen.
                intent.putExtra("post_id", fragment.siftItems.get(position - 2)
                        .getPost_id());
                fragment.startActivity(intent);
            } else {
                Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
                fragment.startActivity(intent);
            }
        }
    }
}
