/*
 * Shows or hides the fragment's tipLayout based on the sign of the message's what value, which
 * ScrollTouchListener sets to the vertical move distance.
 */
package com.velvora.toelfzj.biz.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ToggleViewHandler extends Handler {
    final MySpeakVoiceFragment fragment;

    ToggleViewHandler(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        // A positive value reveals the tip with showAnim, a negative one hides it with hideAnim,
        // and zero changes nothing; the visibility checks keep repeated messages in one direction
        // from replaying the animation.
        if (msg.what > 0) {
            if (fragment.tipLayout.getVisibility() == View.GONE) {
                fragment.tipLayout.startAnimation(fragment.showAnim);
                fragment.tipLayout.setVisibility(View.VISIBLE);
            }
        } else if (msg.what < 0) {
            if (fragment.tipLayout.getVisibility() == View.VISIBLE) {
                fragment.tipLayout.startAnimation(fragment.hideAnim);
                fragment.tipLayout.setVisibility(View.GONE);
            }
        }
    }
}
