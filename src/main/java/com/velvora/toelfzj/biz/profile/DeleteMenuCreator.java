/*
 * Builds the swipe-to-reveal menu for rows of the voice list owned by a MySpeakVoiceFragment,
 * using the fragment's context for both the item and its dp sizes. Only rows whose view type is 1
 * get a menu item: a single delete item 70 dp wide and 150 dp tall, with a red background and the
 * delete icon. Every other view type gets an empty menu.
 */
package com.velvora.toelfzj.biz.profile;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final MySpeakVoiceFragment fragment;

    DeleteMenuCreator(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void create(SwipeMenu menu) {

        // Menu items are chosen per view type, so a new row type that needs swipe actions needs
        // its own case here.
        switch (menu.getViewType()) {

            case 1:  //我的口语页面
                SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.context);
                //设置背景色
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF6, 0x3F, 0x25)));
                // set item width,距离右边的距离
                deleteItem.setWidth(DensityUtil.dpToPx(fragment.context, 70));
                // set item height,左右的高度
                deleteItem.setHeight(DensityUtil.dpToPx(fragment.context, 150));
                // set a icon
                deleteItem.setIcon(R.drawable.btn_delete);
                // As the only item added, this has menu index 0, the index
                // DeleteMenuItemClickListener handles as delete.
                menu.addMenuItem(deleteItem);
                break;

            default:

                break;
        }
    }
}
