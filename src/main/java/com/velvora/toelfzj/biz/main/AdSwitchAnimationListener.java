/*
 * When a notice-switch animation ends, this re-arms the fragment's rotation timer. It clears any
 * pending message 111 and posts a new one 3000 ms later, reaching the fragment through
 * owner.handler.fragment.
 */
package com.velvora.toelfzj.biz.main;

import android.view.animation.Animation;

class AdSwitchAnimationListener implements Animation.AnimationListener {

	final AdFadeListener owner;

	AdSwitchAnimationListener(AdFadeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		StudyMainFragment fragment = owner.handler.fragment;
		fragment.handler.removeMessages(111);
		fragment.handler.sendEmptyMessageDelayed(111, 3000);
	}
}
