/*
 * Animation listener for a card flip. When the first animation on the card ends, it swaps the
 * card's front and back layers. It then starts a second FlipYAnimation on the same view, around
 * the stored center point.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.animation.FlipYAnimation;

class FlipAnimationListener implements Animation.AnimationListener {

    final NewWordCardAdapter adapter;
    final View view;
    final float centerX;
    final float centerY;
    FlipAnimationListener(NewWordCardAdapter adapter,View view, float x, float y){
        this.adapter = adapter;
        this.view = view;
        this.centerX = x;
        this.centerY = y;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // fl_word being INVISIBLE means the back layer was showing, so the front is restored;
        // otherwise the back is shown and the front hidden.
        if (view.findViewById(R.id.fl_word).getVisibility()==View.INVISIBLE) {
            view.findViewById(R.id.fl_word).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_back_word).setVisibility(View.INVISIBLE);
        }else {
            view.findViewById(R.id.fl_back_word).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_word).setVisibility(View.INVISIBLE);
        }

        // The follow-up animation lasts 300 ms and decelerates, and fillAfter keeps its final
        // transform on the view after it ends.
        FlipYAnimation rotation = new FlipYAnimation(90, 0, centerX,centerY,300, false);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
