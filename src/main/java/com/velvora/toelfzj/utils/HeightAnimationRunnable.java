/*
 * Sets the layout height of the animation's container to target times fraction. For example, a
 * target of 400 and a fraction of 0.25 give 100; nothing happens when container is null.
 */
package com.velvora.toelfzj.utils;

import android.view.ViewGroup;

class HeightAnimationRunnable implements Runnable {
	
	HeightAnimationRunnable(TaskScaleAnimation animation, float fraction) {
		this.animation = animation;
		this.fraction = fraction;
	}
	
	@Override
	public void run() {
		if (animation.container != null) {
			ViewGroup.LayoutParams params = animation.container.getLayoutParams();
            params.height = (int) (animation.target * fraction);
            animation.container.setLayoutParams(params);
		}
	}
	
	final TaskScaleAnimation animation;
	final float fraction;

}
