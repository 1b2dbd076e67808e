/*
 * Click listener for ProfileFragment whose onClick does nothing. Setting it makes a view consume
 * its clicks without any action.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

class ProfileNoOpClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    ProfileNoOpClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
