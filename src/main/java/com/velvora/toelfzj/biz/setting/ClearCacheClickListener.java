/*
 * Handles the clear-cache button: records the set_clearCache event with fragment.activity, then
 * hands the rest of the flow to SettingFragment.clearCache.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ClearCacheClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.onEvent(fragment.activity, "set_clearCache");
        fragment.clearCache();
    }
}
