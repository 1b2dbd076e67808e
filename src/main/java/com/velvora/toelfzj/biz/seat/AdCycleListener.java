/*
 * Keeps the ad text cycling: once the fade-in of the new ad title ends, it clears any pending
 * message 111 on the fragment's handler and queues a fresh one 3000 ms later, which starts the
 * next fade-out.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.animation.Animation;

class AdCycleListener implements Animation.AnimationListener
{
    final AdFadeOutListener fadeOut;
    AdCycleListener(AdFadeOutListener fadeOut)
    {
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Removing first leaves at most one pending message 111, so the cycle cannot speed up.
        fadeOut.handler.fragment.handler.removeMessages(111);
        fadeOut.handler.fragment.handler.sendEmptyMessageDelayed(111, 3000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
