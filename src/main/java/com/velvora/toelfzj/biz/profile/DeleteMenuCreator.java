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

        // Only view type 1 gets a swipe action; every other type gets an empty menu.
        switch (menu.getViewType()) {

            case 1:  //我的口语页面
                // A single red item, 70 dp wide and 150 dp tall with the delete icon; as the only
                // item it arrives at index 0.
                SwipeMenuItem playItem = new SwipeMenuItem(fragment.context);
                //设置背景色
                playItem.setBackground(new ColorDrawable(Color.rgb(0xF6, 0x3F, 0x25)));
                // set item width,距离右边的距离
                playItem.setWidth(DensityUtil.dpToPx(fragment.context, 70));
                // set item height,左右的高度
                playItem.setHeight(DensityUtil.dpToPx(fragment.context, 150));
                // set a icon
                playItem.setIcon(R.drawable.btn_delete);
                menu.addMenuItem(playItem);
                break;

            default:

                break;
        }
    }
}
