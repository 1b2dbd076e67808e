/*
 * Drives a tab-switch effect for MainActivityEn2. At start it makes the click layout for targetTab
 * 4 (reading) or 5 (listening) visible, and at end it runs a 300 ms scale set on that same layout.
 * Any other targetTab value does nothing in either callback.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class TabAnimationListener implements Animation.AnimationListener {
    
    final MainActivityEn2 activity;

    TabAnimationListener(MainActivityEn2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (activity.targetTab) {
            case 4: // read
                activity.readingClickLayout.setVisibility(View.VISIBLE);
                break;
            case 5: // listen
                activity.listeningClickLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //放大
        ScaleAnimation anim = new ScaleAnimation(1.5f, 1.5f, 1.0f, 30,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The scale keeps x at 1.5 and grows y from 1 to 30 around the view's centre; the set
        // shares its interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(anim);
        set.setDuration(300);

        switch (activity.targetTab) {
            case 4: // read
                activity.readingClickLayout.startAnimation(set);
                break;
            case 5: // listen
                activity.listeningClickLayout.startAnimation(set);
                break;
        }

        // The chained FadeInAnimationListener is built with this listener and is set on the set
        // after startAnimation is called.
        set.setAnimationListener(new FadeInAnimationListener(this));
    }
}
