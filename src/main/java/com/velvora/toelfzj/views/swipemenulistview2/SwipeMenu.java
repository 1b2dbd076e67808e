package com.velvora.toelfzj.views.swipemenulistview2;

import android.content.Context;

/** The swipe menu of a SwipeMenuListView row (see swipemenulistview.SwipeMenu). */
public class SwipeMenu extends com.velvora.toelfzj.views.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context) {
        super(context);
    }
}
