/*
 * EditText that shares vertical drags with a scrolling parent: while its text can still scroll in
 * the drag direction it asks the parent not to intercept touches, and at the top or bottom edge it
 * lets the parent take over. It also offers a programmatic scroll to a child view's top through
 * scrollTo, which remembers the requested delta so resume can scroll back by the same amount.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class MyEditText extends EditText {
    /**
     * Gap in pixels that scrollTo leaves above the child's top.
     */
    int mTop = 10;
    int currentY;
    /**
     * Delta last requested by scrollTo; resume reverses the requested amount and resets it to
     * zero.
     */
    private int lastScrollDelta = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void resume() {
        this.overScrollBy(0, -this.lastScrollDelta, 0, this.getScrollY(), 0, this.getScrollRange(), 0, 0, true);
        lastScrollDelta = 0;
    }

    @SuppressWarnings("deprecation")
    public void scrollTo(View child) {
        int scrollYBase = this.getScrollY();
        // Example: child top 250, mTop 10 and current scroll 40 give a delta of 200; overScrollBy
        // gets a maximum over-scroll of zero, so the target stays within getScrollRange.
        this.lastScrollDelta = child.getTop() - mTop - scrollYBase;

        this.overScrollBy(0, this.lastScrollDelta, 0, this.getScrollY(), 0, this.getScrollRange(), 0, 0, true);
    }

    private int getScrollRange() {
        // Text height minus the inner height, never below zero. Example: 10 lines of 40 px in a
        // 300 px view with 10 px padding at top and bottom gives 400 - 280 = 120.
        return Math.max(0, this.getLineHeight() * this.getLineCount() - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop()));
    }

    public void onInterceptTouchEvent(MotionEvent ev) {

        if (this.getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                currentY = (int) ev.getY();
                setParentScrollAble(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                setParentScrollAble(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (this.getParent() != null) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int lineHeight = this.getLineHeight();
                        int lineCount = this.getLineCount();

                        // Same bound as getScrollRange, but taken from the measured height and
                        // without the zero floor; it marks the bottom edge for an upward drag.
                        int height = lineHeight * lineCount - this.getMeasuredHeight() + this.getPaddingBottom() + this.getPaddingTop();
                        System.out.println("height=" + height);
                        int scrollY = getScrollY();
                        System.out.println("scrollY" + scrollY);

                        int nowY = (int) event.getY();
                        // A finger moving down at the top, or up at the bottom, releases the
                        // parent and returns false without consuming the event; currentY then
                        // keeps its old value.
                        if (currentY < nowY) {
                            if (scrollY <= 0) {
                                this.setParentScrollAble(true);
                                return false;
                            } else {
                                setParentScrollAble(false);
                            }
                        } else if (currentY > nowY) {
                            if (scrollY >= height) {
                                this.setParentScrollAble(true);
                                return false;
                            } else {
                                setParentScrollAble(false);
                            }
                        }
                        currentY = nowY;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                currentY = (int) event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

        }
        return super.onTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {
        // true lets the parent intercept again, false blocks it.
        this.getParent().requestDisallowInterceptTouchEvent(!flag);
    }
}
