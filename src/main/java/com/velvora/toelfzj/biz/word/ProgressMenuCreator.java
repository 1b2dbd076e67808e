/*
 * Builds swipe menus for the progress list. A group of view type 0 gets a single remove item:
 * black background, delete icon, a width of 100dp, and a size-14 title in color_FD8982. Other
 * group types and all children get no items.
 */
package com.velvora.toelfzj.biz.word;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableCreator;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenuItem;

class ProgressMenuCreator implements SwipeMenuExpandableCreator {

    final WordPracticeProgressFragment fragment;

    ProgressMenuCreator(WordPracticeProgressFragment wordPracticeProgressFragment) {fragment = wordPracticeProgressFragment;}

    @Override
    public void createGroup(SwipeMenu menu) {
        switch (menu.getViewType()) {
            case 0:
                SwipeMenuItem close = new SwipeMenuItem(
                        fragment.context);
                close.setBackground(new ColorDrawable(Color.rgb(0x00, 0x00, 0x00)));
                // Converting from dp keeps the item the same physical width at any screen density.
                // The conversion uses getActivity() as its context.
                close.setWidth(DensityUtil.dpToPx(fragment.getActivity(), 100.0F));
                close.setIcon(R.drawable.new_word_delte_icon);
                close.setTitle("移除");
                close.setTitleColor(fragment.getResources().getColor(R.color.color_FD8982));
                close.setTitleSize(14);
                // As the only item, it has index 0, which ProgressMenuItemClickListener treats as
                // removal.
                menu.addMenuItem(close);
                break;
        }
    }

    @Override
    public void createChild(SwipeMenu menu) {
    }
}
