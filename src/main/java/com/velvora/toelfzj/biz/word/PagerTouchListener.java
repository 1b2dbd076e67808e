/*
 * Forwards every touch event on the listened view to the fragment's pager and returns the pager's
 * result, so touches there act as if made on the pager.
 */
package com.velvora.toelfzj.biz.word;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener
{
	final WordCoreFragment fragment;

	PagerTouchListener(WordCoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return fragment.pager.dispatchTouchEvent(event);
	}
}
