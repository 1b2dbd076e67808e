/*
 * Adds a pull-down header and a load-more footer to a ListView and drives both from touches and
 * scrolls. The header is a row whose layout height follows the finger in onTouchEvent. Releasing
 * at or past refreshHeight calls startRefresh, which holds the header open and calls the
 * listener's onRefresh until stopRefresh closes it. The footer is added on the first setAdapter,
 * and a scroll to it or a tap on it calls startLoadMore, which stays loading until stopLoadMore.
 * The refreshing and loading flags keep each action from starting twice and block load-more during
 * a refresh. The list takes its own scroll events and passes them on to the listener set through
 * setOnScrollListener.
 */
package com.velvora.toelfzj.views.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.toelfzj.R;

/**
 * A ListView that refreshes when pulled down past its header and loads more when scrolled to its
 * footer (or when the footer is tapped). The listener is told; the caller ends each with
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Divides finger travel into header growth, so a 90-pixel pull adds 50 pixels of header.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    /**
     * Holds the caller's scroll listener, because the constructor registers the list itself as the
     * real one.
     */
    private OnScrollListener outerScrollListener;

    private final LinearLayout header;
    private final TextView headerHint;
    private final ProgressBar headerProgress;
    /**
     * 60 dp in pixels, computed once. At density 2 it is 120, and the footer's minimum height of
     * three quarters of it is 90.
     */
    private final int refreshHeight;
    private int headerHeight;

    protected final LinearLayout footer;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    /**
     * Keeps later setAdapter calls from adding the footer again. removeHeaderAndFooter sets it
     * too, so a removed footer stays out.
     */
    private boolean footerAdded;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no touch position is known yet. The ACTION_MOVE branch then takes the current
     * position, so that move gives a delta of 0.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        header.addView(headerProgress);
        header.addView(headerHint);
        // These layout params must be in place before setHeaderHeight below, which casts and edits
        // them.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setHeaderHeight(0);
        // Added as a non-selectable row before any adapter is set, so the header is position 0
        // whenever it is present.
        addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight(refreshHeight * 3 / 4);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(GONE);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footer.addView(footerProgress);
        footer.addView(footerHint);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // Calls the parent's method directly, because the override below only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // Added before super.setAdapter so the footer is already in place when the list takes
            // the adapter.
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Takes the pull header and the load-more footer out of the list. */
    protected void removeHeaderAndFooter() {
        removeHeaderView(header);
        removeFooterView(footer);
        // Set to true so a later setAdapter does not add the footer back.
        footerAdded = true;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Closes an open header. The refreshing flag is left unchanged.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Drops a load in progress, so after the footer is enabled again a load can start even
            // if stopLoadMore was never called.
            loading = false;
        }
        // a list row keeps its measured height even when GONE, so the footer is emptied instead
        footer.setMinimumHeight(enable ? refreshHeight * 3 / 4 : 0);
        footerProgress.setVisibility(GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shows the header as refreshing and tells the listener, as a pull would. */
    public void startRefresh() {
        // a refresh the code asks for runs even where pulling is off (the touch path checks that)
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(refreshHeight);
        headerHint.setText(R.string.xlistview_header_hint_loading);
        headerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Can be called with no refresh running; it then only resets the header.
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    private void startLoadMore() {
        // A disabled footer, a load already running or a refresh in progress each return here
        // without calling the listener.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        // Clamps heights below 0 that an upward drag produces. For example, a header of 30 moved
        // by -90 / 1.8 = -50 gives 0.
        headerHeight = Math.max(0, height);
        // a zero-height row is measured at its natural height, so the header is emptied instead
        if (headerHeight == 0) {
            headerHint.setVisibility(GONE);
            headerProgress.setVisibility(GONE);
        } else {
            headerHint.setVisibility(VISIBLE);
        }
        // The cast relies on the constructor having given the header AbsListView.LayoutParams.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = headerHeight;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull only applies at the top of the list. Once the header is open, an upward
                // move (negative delta) shrinks it again, while an upward move with the header
                // closed falls through to normal scrolling. For example, with a header of 100 and
                // refreshHeight 120, a 45-pixel move down gives 100 + 25 = 125, which shows the
                // ready hint.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
                    headerHint.setText(headerHeight >= refreshHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the first row in place while the header grows, instead of letting the
                    // list scroll.
                    setSelection(0);
                    // Consumed so the parent ListView does not also scroll for this move.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action that is not down or move end the pull.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    if (headerHeight >= refreshHeight) {
                        // The header is closed first, and then startRefresh reopens it at exactly
                        // refreshHeight, however far it was pulled.
                        setHeaderHeight(0);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event except a consumed pull move still reaches ListView's own handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so that onScroll acts only while a scroll is under way, not on scroll callbacks
        // made while idle.
        this.scrollState = scrollState;
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a scroll of the user's reaches the footer; rows that fit the screen load no more by themselves
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Reaching totalItemCount means the last row is on screen, which is the footer when it is
        // present. For example, 10 + 6 >= 16.
        if (rows > 0 && scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
