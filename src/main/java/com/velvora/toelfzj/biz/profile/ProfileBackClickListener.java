/*
 * Back button handler for ProfileFragment that finishes the host activity, closing the profile
 * screen.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    ProfileBackClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
