package com.velvora.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that scrolls its partner to the same x, so that the bars and their
 * labels move together.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private HorizontalScrollView syncView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSyncView(HorizontalScrollView syncView) {
        this.syncView = syncView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncView != null && syncView.getScrollX() != l) {
            syncView.scrollTo(l, t);
        }
    }
}
