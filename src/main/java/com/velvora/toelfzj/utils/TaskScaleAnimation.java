/*
 * A ScaleAnimation that, besides scaling, posts a HeightAnimationRunnable on every frame with a
 * progress fraction whose direction setup chooses. setup should be called before the animation
 * runs, so the container and target are stored on this object, which each runnable receives.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class TaskScaleAnimation extends ScaleAnimation {

	private boolean reverse = false;

	/**
	 * Created with the animation, so it posts to the Looper of the constructing thread, which must
	 * have one.
	 */
	private Handler handler = new Handler();

	LinearLayout container;

	float target;

	public TaskScaleAnimation(float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType,
				pivotYValue);
	}

	public TaskScaleAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(LinearLayout container, float target, boolean reverse) {
		this.container = container;
		this.target = target;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// With reverse set, fraction follows interpolatedTime from 0 to 1; otherwise it runs from 1 to
		// 0. For example, 0.25 gives 0.25 or 0.75.
		final float fraction = reverse ? interpolatedTime : 1.0f - interpolatedTime;
		handler.post(new HeightAnimationRunnable(this, fraction));
	}

}
