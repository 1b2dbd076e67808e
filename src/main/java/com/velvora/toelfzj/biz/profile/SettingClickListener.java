/*
 * Click handler for the profile screen's settings button that logs the "personCenter_setting"
 * event and opens the settings screen built from the fragment_setting layout id.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;

class SettingClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;
    private final boolean firstLaunch;

    SettingClickListener(ProfileFragment fragment, boolean firstLaunch) {
        this.fragment = fragment;
        this.firstLaunch = firstLaunch;
    }

    @Override
    public void onClick(View view) {
        // When firstLaunch is set, each click stores false for "first_night_profile" and swaps the
        // button image to the plain setting drawable. The flag is fixed at construction, so this
        // repeats on every click.
        if (firstLaunch) {
            // 点击之后
            PrefsUtil.putBoolean(
                    fragment.context, "first_night_profile", false);
            fragment.settingButton.setImageResource(R.drawable.setting);
        }


        EventTracker.onEvent(fragment.context, "personCenter_setting");

        Intent intent = BaseActivity.createIntent(
                fragment.context, R.layout.fragment_setting);
        fragment.startActivity(intent);
    }
}
