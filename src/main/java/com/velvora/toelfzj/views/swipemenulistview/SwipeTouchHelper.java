/*
 * Follows one touch sequence at a time on a list of SwipeMenuLayout rows and decides whether the
 * list may see each event. A down picks the touched row and closes any other open row. A move that
 * is wider than the touch slop and more horizontal than vertical starts a swipe that scrolls that
 * row. On release the row snaps open or closed. The caller must pass every event in order and keep
 * from the list those for which onTouch returns true.
 */
package com.velvora.toelfzj.views.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * The swipe gesture of a list whose rows are SwipeMenuLayouts: a sideways drag on a row opens its
 * menu (past half its width on release), a touch elsewhere closes the open one.
 */
public class SwipeTouchHelper {

    private final int touchSlop;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean swiping;
    private SwipeMenuLayout touched;
    private SwipeMenuLayout opened;

    public SwipeTouchHelper(AbsListView list) {
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    /** Returns true while the event belongs to a swipe and the list must not handle it. */
    public boolean onTouch(AbsListView list, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = list.pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index. A touch outside any row finds no
                // SwipeMenuLayout, so touched stays null.
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                touched = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (opened != null && opened != touched) {
                    opened.close();
                    opened = null;
                }
                // Starting from the row's current scroll lets a drag on an already open row
                // continue from where it stands.
                startScroll = touched != null ? touched.getScrollX() : 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (!swiping && touched != null && touched.getMenuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                if (swiping) {
                    // dx is positive when the finger moves left, which scrolls the menu in.
                    touched.swipe(startScroll + (int) dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // Example: with a 200 px menu, release at scroll 120 opens it fully; at 100 it
                // closes, since half must be exceeded.
                if (touched.getScrollX() > touched.getMenuWidth() / 2) {
                    touched.open();
                    opened = touched;
                } else {
                    touched.close();
                }
                return true;
            default:
                return swiping;
        }
    }

    public boolean isSwiping() {
        return swiping;
    }
}
