package com.velvora.toelfzj.views.view2;

import android.content.Context;
import android.util.AttributeSet;

/** The course list: an XListView (pull to refresh, load more) under its own name. */
public class PinnedHeaderListView extends XListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
