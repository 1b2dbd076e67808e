/*
 * Click handler for the profile photo: logs the "personCenter_modifyPhoto" analytics event, then
 * asks ProfileFragment to show its photo chooser, passing it the clicked view.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class ModifyPhotoClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    ModifyPhotoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        EventTracker.onEvent(fragment.context, "personCenter_modifyPhoto");

        fragment.showPhotoChooser(v);
    }
}
