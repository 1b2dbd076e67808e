/*
 * Click handler on the profile screen that logs the "personCenter_mySeatInfo" analytics event,
 * then asks ProfileFragment to load the user's seat registrations.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class SeatInfoClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    SeatInfoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        EventTracker.onEvent(fragment.context, "personCenter_mySeatInfo");

        fragment.loadSeatRegistrations();

    }
}
