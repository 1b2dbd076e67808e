package com.velvora.toelfzj.views.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above a bar (the draggable view) and a scrolling content. Dragging up first scrolls the
 * header away until the bar reaches the top, then the content scrolls; dragging down scrolls the
 * content back to its start before the header comes back. The last child fills the height below
 * the bar.
 */
public class ScrollableLayout extends LinearLayout {

    private View draggableView;
    private CanScrollVerticallyDelegate delegate;
    private OnScrollChangedListener scrollListener;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View draggableView) {
        this.draggableView = draggableView;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    /** The scroll at which the draggable view reaches the top. */
    public int getMaxScrollY() {
        return draggableView != null ? Math.max(0, draggableView.getTop()) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            View last = getChildAt(getChildCount() - 1);
            int barHeight = draggableView != null && draggableView != last ? draggableView.getMeasuredHeight() : 0;
            last.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - barHeight), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        int newY = Math.max(0, Math.min(y, getMaxScrollY()));
        super.scrollTo(0, newY);
        if (newY != oldY && scrollListener != null) {
            scrollListener.onScrollChanged(newY, oldY, getMaxScrollY());
        }
    }

    /** Whether a drag by dy (positive: finger moves up) moves this layout rather than the content. */
    private boolean scrollsSelf(float dy) {
        if (dy > 0) {
            return getScrollY() < getMaxScrollY();
        }
        return getScrollY() > 0 && (delegate == null || !delegate.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                if (Math.abs(dy) > touchSlop && scrollsSelf(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                scrollTo(0, getScrollY() + (int) dy);
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
