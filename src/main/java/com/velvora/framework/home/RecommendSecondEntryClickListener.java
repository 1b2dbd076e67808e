/*
 * Handles a tap on the second recommend entry: logged-out users are sent to login, while logged-in
 * users trigger a jump broadcast built from the jump fields of the fourth element of the item
 * list.
 */
package com.velvora.framework.home;

import android.content.Intent;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.PositionItem;
import com.velvora.login.LoginActivity;

import java.util.List;

class RecommendSecondEntryClickListener implements View.OnClickListener {

    final RecommendCourseFragment fragment;
    final List items;

    RecommendSecondEntryClickListener(RecommendCourseFragment fragment, List items) {
        super();
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if(!UserInfo.getInstance(fragment.getActivity()).isLogin()){
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }else {
            // Index 3 is fixed, so the list must hold at least four entries and that element must
            // be a PositionItem, or the tap throws.
            PositionItem item = (PositionItem) items.get(3);
            FrameworkHelper.sendJumpBroadcast(fragment.getActivity(), item.item_data.jump_url, item.item_data.jump_page, item.item_data.jump_params);
        }

    }
}
