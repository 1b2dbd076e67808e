/*
 * Forwards each touch on the attached view to the fragment's view pager and returns whether the
 * pager consumed it.
 */
package com.velvora.toelfzj.biz.course;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

	final NewWordsFragment fragment;

	PagerTouchListener(NewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return fragment.viewPager.dispatchTouchEvent(event);
	}
}
