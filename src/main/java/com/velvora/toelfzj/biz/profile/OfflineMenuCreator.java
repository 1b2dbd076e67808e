/*
 * Builds the swipe menu for rows in OfflineManageFragment's list, using the second swipe-menu
 * package. Each row gets one delete item 45 dp wide, with a red background and the download_delete
 * icon. If the fragment is detached from its activity the menu stays empty, because both the item
 * and the dp conversion need the activity as context.
 */
package com.velvora.toelfzj.biz.profile;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuItem;

class OfflineMenuCreator implements SwipeMenuCreator {
    final OfflineManageFragment fragment;

    OfflineMenuCreator(OfflineManageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void create(SwipeMenu menu) {
        if (fragment.getActivity() != null) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    fragment.getActivity());

            // set item background ‘SlideItemBackground= #e85959’
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE8, 0x59, 0x59)));
            // set item width
            deleteItem.setWidth(DensityUtil.dpToPx(fragment.getActivity(), 45));
            // set a icon
            deleteItem.setIcon(R.drawable.download_delete);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    }
}
