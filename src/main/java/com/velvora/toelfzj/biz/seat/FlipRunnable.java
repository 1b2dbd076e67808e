/*
 * Plays a half-turn flip on a view. It rotates the view about the Y axis from 180 to 360 degrees
 * over 500 ms, slowing toward the end.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velvora.toelfzj.animation.FlipYAnimation;

class FlipRunnable implements Runnable
{
    final SeatSummaryFragment fragment;
    final int width;
    final View view;

    FlipRunnable(SeatSummaryFragment fragment, int width, View view)
    {
        this.fragment = fragment;
        this.width = width;
        this.view = view;
    }

    @Override
    public void run()
    {
        // The pivot is the horizontal middle: a width of 300 gives centerX 150.0.
        final float centerX = this.width / 2.0F;
        Animation rotation = new FlipYAnimation(180.0F, 360.0F, centerX, 0.0F, 0.0F, false);
        rotation.setDuration(500L);
        rotation.setInterpolator(new DecelerateInterpolator());

        // The width is passed in rather than read from the view, so the caller decides the pivot.
        this.view.startAnimation(rotation);
    }
}
