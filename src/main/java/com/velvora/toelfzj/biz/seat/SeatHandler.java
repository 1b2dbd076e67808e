/*
 * Drives the rotating ad text. Message 111 advances adIndex with wrap-around and starts a 200 ms
 * fade-out of switchText. AdFadeOutListener then swaps the title and fades it in, and
 * AdCycleListener queues the next 111 after 3000 ms. Any other message is ignored.
 */
package com.velvora.toelfzj.biz.seat;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class SeatHandler extends Handler
{
    final SeatMainFragment fragment;

    SeatHandler(SeatMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 111:
            fragment.adIndex++;
            // With three ads, an index of 2 becomes 3 and wraps to 0. With an empty list it
            // becomes 0, and the later get(0) throws.
            if (fragment.adIndex >= fragment.adInfos.size())
            {
                fragment.adIndex = 0;
            }
            AlphaAnimation out = new AlphaAnimation(1.0F, 0.0F);
            out.setDuration(200L);
            out.setFillAfter(true);
            fragment.switchText.startAnimation(out);
            out.setAnimationListener(new AdFadeOutListener(this));
            break;
        default:
            break;
        }
    }
}
