/*
 * A ScrollView placed inside the ScrollView held in parentScrollView. While a drag goes on, it
 * asks the parent not to intercept touches until its own content hits the top or bottom edge in
 * the drag direction, and then hands the gesture to the parent. With parentScrollView null it
 * behaves as a plain ScrollView. Scrolling to a child view or to a keyword is deferred, through a
 * 50 ms handler post or a global layout listener.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

public class ExerciseInnerScrollView extends ScrollView {
	/**
	 * Last touch y, set on ACTION_DOWN and updated on each ACTION_MOVE; comparing it with the new
	 * y gives the drag direction.
	 */
	int currentY;
	public ScrollView parentScrollView;
	int lastScrollDelta = 0;
	int mTop = 10;
	Handler handler;
	
	public ExerciseInnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		
		handler = new Handler();

	}

	public void resume() {
		// Scrolls back by lastScrollDelta, bounded by 0 and getScrollRange(), then clears the
		// delta so a repeat call moves nothing.
		overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0,
					getScrollRange(), 0, 0, true);
		lastScrollDelta = 0;
	}

	public void scrollTo(View val) {
		handler.postDelayed(new ScrollToViewRunnable(ExerciseInnerScrollView.this,val), 50);
	}
	
	/**
	 * 计算scrollView内部可滚动区域
	 */
	private int getScrollRange() {
		int scrollRange = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			scrollRange = Math.max(0, child.getHeight() - getHeight());
		}
		return scrollRange;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				currentY = (int) ev.getY();
				// A new gesture first claims the events for this view; onTouchEvent hands them to
				// the parent at an edge, and ACTION_UP releases the claim.
				setParentScrollAble(false);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			}
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	public void scrollToStr(String keyword) {
		TextView expressionContent = (TextView) getChildAt(0);
		String text = expressionContent.getText().toString();
		ViewTreeObserver vto = expressionContent.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ScrollToKeywordListener(this,expressionContent,text,keyword));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View firstChild = getChildAt(0);
		if (parentScrollView != null
				&& ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Maximum scroll offset. For example, content 800 px tall in a 300 px view gives 500,
			// so moving the finger up at scrollY 500 returns false and the parent scrolls instead.
			int height = firstChild.getMeasuredHeight()
					- getMeasuredHeight();
			int scrollY = getScrollY();

			int moveY = (int) ev.getY();
			if (currentY < moveY) {
				if (scrollY <= 0) {
					setParentScrollAble(true);
					return false;
				} else {
					setParentScrollAble(false);
				}
			} else if (currentY > moveY) {
				if (scrollY >= height) {
					setParentScrollAble(true);
					return false;
				} else {
					setParentScrollAble(false);
				}
			}
			currentY = moveY;
		}
		return super.onTouchEvent(ev);

	}

	/**
	 * 是否把滚动事件交给父scrollview
	 */
	private void setParentScrollAble(boolean scrollable) {
		parentScrollView.requestDisallowInterceptTouchEvent(!scrollable);
	}

}
