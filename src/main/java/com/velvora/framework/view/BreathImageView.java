/*
 * Scales the image about its center in a pulse made of three 500 ms scale animations. The first
 * runs from 1.0 to 1.1, the second from 1.1 to 0.9, and the third from 0.9 to 1.1. startBreathing
 * builds all three, starts the first one and attaches a listener to each. stopBreathing clears the
 * running animation and detaches all three listeners. The breathing flag is true from
 * startBreathing until a stopBreathing call that finds the animations built.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class BreathImageView extends ImageView {
    private ScaleAnimation growAnimation;
    /**
     * Package-visible, unlike growAnimation, and replaced together with it on every startBreathing
     * call.
     */
    ScaleAnimation shrinkAnimation, regrowAnimation;
    private boolean breathing;
    public BreathImageView(Context context) {
        super(context);
    }

    public BreathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始呼吸动画
     */
    public void startBreathing(){
        growAnimation = new ScaleAnimation(
                1.0f, 1.1f,
                1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the final scale once a step ends. The ranges chain: grow ends at 1.1
        // where shrink starts, and shrink ends at 0.9 where regrow starts, so moving from one step
        // to the next shows no jump in size.
        growAnimation.setFillAfter(true);
        growAnimation.setDuration(500);
        shrinkAnimation = new ScaleAnimation(
                1.1f, 0.9f,
                1.1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setFillAfter(true);
        shrinkAnimation.setDuration(500);
        regrowAnimation = new ScaleAnimation(
                0.9f, 1.1f,
                0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        regrowAnimation.setFillAfter(true);
        regrowAnimation.setDuration(500);

        startAnimation(growAnimation);

        growAnimation.setAnimationListener(new GrowAnimationListener(this));
        shrinkAnimation.setAnimationListener(new BreathAnimationListener(this));
        regrowAnimation.setAnimationListener(new RegrowAnimationListener(this));
        breathing = true;
    }

    public void stopBreathing(){
        clearAnimation();
        // Before the first startBreathing all three are null, so the listeners and the flag are
        // left untouched; clearAnimation above still runs.
        if(growAnimation != null && shrinkAnimation != null && regrowAnimation != null){
            growAnimation.setAnimationListener(null);
            shrinkAnimation.setAnimationListener(null);
            regrowAnimation.setAnimationListener(null);
            breathing = false;
        }
    }

    public boolean isBreathing(){
        return breathing;
    }
}
