/*
 * Shows or hides the fragment's start-answer button by the sign of msg.what, which
 * ScrollTouchListener sets to the finger's vertical movement in pixels. A positive value shows it
 * with showAnimation, a negative value hides it with hideAnimation, and zero does nothing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 根据滑动方向显示或隐藏按钮 */
class PracticeHandler extends Handler {
    final OralPracticeFragment fragment;

    PracticeHandler(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            // The visibility check keeps repeated move messages from replaying the animation.
            if (View.GONE == fragment.startAnswerButton.getVisibility()) {
                fragment.startAnswerButton.startAnimation(fragment.showAnimation);
                fragment.startAnswerButton.setVisibility(View.VISIBLE);
            }
        } else if (msg.what < 0) {
            if (View.VISIBLE == fragment.startAnswerButton.getVisibility()) {
                fragment.startAnswerButton.startAnimation(fragment.hideAnimation);
                fragment.startAnswerButton.setVisibility(View.GONE);
            }
        }
    }
}
