/*
 * Builds the swipe menu for the record list. Rows of view type 1 get one red delete item, 70 dp
 * wide and 150 dp tall, showing the delete icon. Other view types get no items, so only type 1
 * rows can be swiped to delete.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final OralPracticeFragment fragment;

    DeleteMenuCreator(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        switch (menu.getViewType()) {
            case 1:
                SwipeMenuItem deleteItem = new SwipeMenuItem(this.fragment.context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(246, 63, 37)));
                // The dp sizes are converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtil.dpToPx(this.fragment.context, 70.0F));
                deleteItem.setHeight(DensityUtil.dpToPx(this.fragment.context, 150.0F));
                deleteItem.setIcon(R.drawable.btn_delete);
                menu.addMenuItem(deleteItem);
                break;
        }
    }
}
