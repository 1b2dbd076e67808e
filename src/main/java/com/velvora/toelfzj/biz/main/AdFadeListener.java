/*
 * Second half of the notice ticker's fade cycle. When the fade-out started by AdRotateHandler
 * ends, the notice text is set to the entry at the fragment's noticeIndex and faded back in over
 * 200 ms, and an AdSwitchAnimationListener is attached to the fade-in.
 */
package com.velvora.toelfzj.biz.main;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AdFadeListener implements Animation.AnimationListener {

    final AdRotateHandler handler;

    AdFadeListener(AdRotateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // AdRotateHandler has already advanced and wrapped noticeIndex, so the text changes only
        // while the view is fully faded out.
        handler.fragment.noticeText.setText(handler.fragment.noticeList.get(handler.fragment.noticeIndex).title);
        AlphaAnimation animationIn = new AlphaAnimation(0.0f, 1.0f);
        animationIn.setDuration(200);//设置动画持续时间
        animationIn.setFillAfter(true);
        handler.fragment.noticeText.startAnimation(animationIn);
        animationIn.setAnimationListener(new AdSwitchAnimationListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
