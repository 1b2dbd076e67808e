/*
 * When a page animation starts, the fragment's first card is highlighted; end and repeat events
 * are ignored. The fragment is reached through the page-change listener's fragment field.
 */
package com.velvora.toelfzj.biz.course;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {
	
	final NewWordsFragment.CardOnPageChangeListener listener;
	
	PageAnimationListener(NewWordsFragment.CardOnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		listener.fragment.highlightCard(0);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
}
