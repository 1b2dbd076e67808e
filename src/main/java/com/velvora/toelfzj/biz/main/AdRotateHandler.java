/*
 * Advances the fragment's notice carousel. On message 111 it moves noticeIndex forward with
 * wraparound and fades the notice text out; AdFadeListener then swaps the text and fades it in.
 * Other message codes are ignored.
 */
package com.velvora.toelfzj.biz.main;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

//公告切换
class AdRotateHandler extends Handler {
    final StudyMainFragment fragment;

    AdRotateHandler(StudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111:
                // The index wraps to 0 past the end. For example, with 3 notices, index 2 becomes
                // 3 and is then reset to 0.
                fragment.noticeIndex++;
                if (fragment.noticeIndex >= fragment.noticeList.size()) {
                    fragment.noticeIndex = 0;
                }
                AlphaAnimation animation_out = new AlphaAnimation(1.0f, 0.0f);
                animation_out.setDuration(200);//设置动画持续时间
                // Fill-after keeps the text invisible after the fade-out until AdFadeListener
                // replaces it.
                animation_out.setFillAfter(true);
                fragment.noticeText.startAnimation(animation_out);
                animation_out.setAnimationListener(new AdFadeListener(this));
                break;
        }
    }
}
