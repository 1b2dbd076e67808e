/*
 * Watches each touch on its way down to the content without consuming it. A pull counts only when
 * it is measured from ACTION_DOWN to ACTION_UP, starts while the first child cannot scroll further
 * up, and exceeds the threshold. It then calls onRefresh once. The refreshing flag blocks further
 * calls until finishRefresh clears it.
 */
package com.velvora.framework.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose content, pulled down from its top further than the threshold, asks the
 * listener to refresh; finishRefresh ends it.
 */
public class PullToRefreshLayout extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;
    private final int threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Threshold is 80dp; at a density of 2 a release must be more than 160px below the
        // touch-down point.
        threshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh; result 0 is success, any other value a failure.
     */
    public void finishRefresh(int result) {
        // Clearing the flag is the only thing that lets the next pull call onRefresh again.
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                // A layout with no child counts as being at the top; canScrollVertically(-1) is
                // true whenever the content can still scroll up.
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && ev.getY() - downY > threshold && listener != null) {
                    refreshing = true;
                    listener.onRefresh(this);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so children still get every touch and the content is
        // never moved by this layout.
        return super.dispatchTouchEvent(ev);
    }
}
