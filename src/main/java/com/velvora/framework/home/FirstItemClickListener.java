/*
 * Click handler for the first entry of a position-item list. Users who are not logged in are sent
 * to LoginActivity; others trigger a jump broadcast built from item zero's jump URL, page and
 * params.
 */
package com.velvora.framework.home;

import android.content.Intent;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.PositionItem;
import com.velvora.login.LoginActivity;

import java.util.List;

class FirstItemClickListener implements View.OnClickListener {

    final RecommendCourseFragment fragment;
    final List items;

    FirstItemClickListener(RecommendCourseFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfo.getInstance(fragment.getActivity()).isLogin()) {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        } else {
            // Reads the list given at construction, which must hold a PositionItem with non-null
            // item_data at index 0.
            PositionItem item = (PositionItem) items.get(0);
            FrameworkHelper.sendJumpBroadcast(fragment.getActivity(), item.item_data.jump_url, item.item_data.jump_page, item.item_data.jump_params);
        }
    }
}
