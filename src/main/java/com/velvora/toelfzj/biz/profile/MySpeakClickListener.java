/*
 * Click handler on the profile screen that records the "personCenter_mySpoken" analytics event. It
 * then opens the speaking-record list through an intent that BaseActivity.createIntent builds from
 * the fragment_my_speak_list layout id.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class MySpeakClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    MySpeakClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        EventTracker.onEvent(fragment.context, "personCenter_mySpoken");

        Intent intent = BaseActivity.createIntent(fragment.context,
                R.layout.fragment_my_speak_list);
        fragment.startActivity(intent);
    }
}
