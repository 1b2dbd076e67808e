/*
 * Click handler on the profile screen. Only while the fragment is attached to an activity, it logs
 * the "set_my_goal" analytics event and opens the daily-goal screen. BaseActivity.createIntent
 * builds that screen's intent from the fragment_set_aim layout id.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class SetGoalClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    SetGoalClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {

            EventTracker.onEvent(fragment.context, "set_my_goal");

            Intent intent = BaseActivity.createIntent(
                    fragment.context, R.layout.fragment_set_aim);
            fragment.startActivity(intent);
        }
    }
}
