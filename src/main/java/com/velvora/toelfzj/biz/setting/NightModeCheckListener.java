/*
 * Applies the night-mode switch. It records an on or off event and stores the state under
 * night_style, which CommunityContentCallback reads to choose its text color. It then posts a
 * MessageEvent carrying the new state on the default EventBus so subscribers can restyle.
 */
package com.velvora.toelfzj.biz.setting;

import android.widget.CompoundButton;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.MessageEvent;
import com.velvora.toelfzj.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    NightModeCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // When the fragment is detached, a toggle is neither stored nor broadcast.
        if (null != fragment.getActivity()) {
            if (isChecked) {
                EventTracker.onEvent(fragment.getActivity(), "set_nightOn");
            } else {
                EventTracker.onEvent(fragment.getActivity(), "set_nightOff");
            }
            PrefsUtil.putBoolean(fragment.getActivity(), "night_style", isChecked);

            System.out.println("我要改变夜间模式了：" + isChecked);

            EventBus.getDefault().post(new MessageEvent(isChecked));
        }
    }
}
