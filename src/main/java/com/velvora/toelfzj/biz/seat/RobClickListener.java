/*
 * Click handler for the login screen's rob button. It records the neeaLogin_regsuccess_rob event
 * and then calls startRob() on the login fragment.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class RobClickListener implements View.OnClickListener{
    final NeeaLoginFragment fragment;
    RobClickListener(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(fragment.context, "neeaLogin_regsuccess_rob");
        fragment.startRob();
    }
}
