package com.velvora.toelfzj.views.swipemenulistview2;

import android.content.Context;

/** One button of a SwipeMenuListView row's menu. */
public class SwipeMenuItem extends com.velvora.toelfzj.views.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
