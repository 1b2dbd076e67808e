/*
 * Second step of the ad text cycle. After the fade-out ends, it shows the title at the fragment's
 * current adIndex, then fades the text back in over 200 ms. An AdCycleListener on the fade-in
 * queues the next change.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AdFadeOutListener implements Animation.AnimationListener
{
    final SeatHandler handler;
    AdFadeOutListener(SeatHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // adIndex was already advanced and wrapped by the handler, so this reads the next title.
        handler.fragment.switchText.setText(handler.fragment.adInfos.get(handler.fragment.adIndex).title);
        AlphaAnimation in = new AlphaAnimation(0.0F, 1.0F);
        in.setDuration(200L);
        // setFillAfter keeps the text fully opaque after the fade-in instead of snapping back.
        in.setFillAfter(true);
        handler.fragment.switchText.startAnimation(in);
        in.setAnimationListener(new AdCycleListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
