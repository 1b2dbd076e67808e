/*
 * Spins the image continuously at constant speed, one full turn every 10 seconds, and offers
 * start, pause, stop and a running check. The update listener records the latest angle in
 * currentValue, so a start after a pause continues from that angle; stop resets the angle to zero.
 */
package com.velvora.toelfzj.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class RotateImageView extends ImageView{
    float currentValue = 0.0f;
    private ObjectAnimator objAnim = null;
	
	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startAnimation(){
        // The animation runs from currentValue − 360 to currentValue, a full turn. Both ends show
        // the same angle as the paused position, so restarting causes no visible jump.
        objAnim = ObjectAnimator.ofFloat(this,
                "Rotation", currentValue - 360, currentValue);
        objAnim.setDuration(10000);// 动画时间
        objAnim.setRepeatCount(ValueAnimator.INFINITE);// 重复次数-1代表无限
        objAnim.setInterpolator(new LinearInterpolator()); // 匀速
        objAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                currentValue = (Float) animation.getAnimatedValue();
            }
        });
        objAnim.start();
	}
	
	public void stopAnimation(){
		if(objAnim != null){
			// After the animator is ended, currentValue is reset so the next start begins from 0°.
			objAnim.end();
	    	clearAnimation();
	    	currentValue = 0.0f;
		}
	}
	
	public void pauseAnimation(){
		if(objAnim != null){
			// Cancel keeps currentValue, so a later startAnimation resumes from the paused angle.
			objAnim.cancel();
	    	clearAnimation();
		}
	}
	
	public boolean isRunning(){
		if(objAnim != null){
			return objAnim.isRunning();
		}
		return false;
	}
}
