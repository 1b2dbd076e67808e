package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import android.view.View;

/** A row's content view, and whether it is the convertView that was handed in (reused). */
public class ContentViewWrapper {

    final View view;
    final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }
}
