/*
 * When an animation on a card view ends, swaps which of the card's two faces (fl_word,
 * fl_back_word) is visible and starts a 300 ms decelerating Y-axis flip from 90 to 0 degrees about
 * the stored centre, so the card turns back into view showing the other face.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.animation.FlipYAnimation;

class CardFlipAnimationListener implements Animation.AnimationListener{
	
	final MyNewWordCardAdapter adapter;
	final View view;
	final float centerX;
	final float centerY;
	
	CardFlipAnimationListener(MyNewWordCardAdapter adapter, View view, float centerX, float centerY){
		this.adapter = adapter;
		this.view = view;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The front face's visibility picks the direction: if it is hidden, front is shown and
		// back hidden; otherwise back is shown, so each end toggles the face once.
		if (view.findViewById(R.id.fl_word).getVisibility() == View.INVISIBLE) {
            view.findViewById(R.id.fl_word).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_back_word).setVisibility(View.INVISIBLE);
        } else {
        	view.findViewById(R.id.fl_back_word).setVisibility(View.VISIBLE);
        	view.findViewById(R.id.fl_word).setVisibility(View.INVISIBLE);
        }
		// Starting at 90 degrees, where the card is edge-on, keeps the face swap above out of
		// sight.
		FlipYAnimation rotateAnim = new FlipYAnimation(90f, 0f, centerX,
                centerY, 300.0f, false);
		rotateAnim.setDuration(300);
		// fillAfter keeps the final 0-degree state once the animation ends.
		rotateAnim.setFillAfter(true);
		rotateAnim.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(rotateAnim);
	}
	
}
