package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import android.content.Context;

/** The swipe menu of a SwipeMenuExpandableListView group or child row. */
public class SwipeMenu extends com.velvora.toelfzj.views.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context) {
        super(context);
    }
}
