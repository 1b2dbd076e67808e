/*
 * Builds the swipe menu for rows of the new-word list. SwipeMenuClickListener handles taps on the
 * item added here, and both check the same view type, so only word rows can be deleted.
 */
package com.velvora.toelfzj.biz.word;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuItem;

/** The swipe menu of a word row of the new-word list: one red "删除" item; letter rows get none. */
class WordSwipeMenuCreator implements SwipeMenuCreator {
    final MyNewWordsFragment fragment;

    WordSwipeMenuCreator(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // A detached fragment has no activity, and SwipeMenuItem needs a context, so the menu is
        // left empty in that case.
        if (fragment.getActivity() != null && menu.getViewType() == 1) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(253, 137, 130)));
            deleteItem.setWidth(DensityUtil.dpToPx(fragment.getActivity(), 90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    }
}
