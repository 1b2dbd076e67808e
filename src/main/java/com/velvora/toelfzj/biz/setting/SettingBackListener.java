/*
 * Back button of the settings screen: a tap finishes the activity that hosts the settings
 * fragment.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingBackListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
