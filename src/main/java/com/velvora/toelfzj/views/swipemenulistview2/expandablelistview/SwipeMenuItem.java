package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import android.content.Context;

/** One button of a SwipeMenuExpandableListView row's menu. */
public class SwipeMenuItem extends com.velvora.toelfzj.views.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
