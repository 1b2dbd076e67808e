/*
 * ViewPager whose touch swiping is off by default. While disabled it neither intercepts nor
 * handles touches, so they pass to its parent and page changes are left to code calls, until
 * setDisableScroll(false) is called.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPaper extends ViewPager {

	private boolean mDisableSroll = true;

	public MViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MViewPaper(Context context) {
		super(context);
	}

	public void setDisableScroll(boolean disableScroll){
		mDisableSroll = disableScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDisableSroll ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDisableSroll ? false : super.onTouchEvent(ev);
	}

}
