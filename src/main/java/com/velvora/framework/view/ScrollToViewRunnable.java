/*
 * Smoothly scrolls an ExerciseInnerScrollView to the target's top minus its mTop. The distance to
 * travel is stored in lastScrollDelta before scrolling starts.
 */
package com.velvora.framework.view;

import android.view.View;

class ScrollToViewRunnable implements Runnable{

	final ExerciseInnerScrollView scrollView;
	final View target;

	ScrollToViewRunnable(ExerciseInnerScrollView scrollView, View target) {
		this.scrollView = scrollView;
		this.target = target;
	}

	@Override
	public void run() {
		int scrollY = scrollView.getScrollY();
		int toY = target.getTop() - scrollView.mTop;
		scrollView.lastScrollDelta = toY - scrollY;
		scrollView.smoothScrollTo(0, toY);
	}
}
