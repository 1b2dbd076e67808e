/*
 * Handles the button of the pre-test guide dialog: it logs one of two tracking events, stores that
 * the guide should not show again, closes the dialog and calls checkTaskAndStart on the fragment.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.utils.PrefsUtil;

/**
 * 描述 : 预检dialog button click
 */
class PreTestDialogClickListener implements View.OnClickListener {
    final StudyListFragment fragment;
    final HomePreTest_info listenPreTestInfo;
    final HomePreTest_info readPreTestInfo;
    PreTestDialogClickListener(StudyListFragment fragment, HomePreTest_info readPreTestInfo, HomePreTest_info listenPreTestInfo){
        this.fragment = fragment;
        this.readPreTestInfo = readPreTestInfo;
        this.listenPreTestInfo = listenPreTestInfo;
    }
    @Override
    public void onClick(View v) {

        // test_progress_rate must be a numeric string; null or non-numeric text throws here before
        // any event is logged or the dialog closes.
        double readProgress = Double.parseDouble(readPreTestInfo.test_progress_rate);
        double listenProgress = Double.parseDouble(listenPreTestInfo.test_progress_rate);

        // The later event fires only when both skills need a pre-test and both rates are 0; rates
        // "0" and "0.5" give the no-remind event.
        if ("1".equals(readPreTestInfo.need_pre_test) && "1".equals(listenPreTestInfo.need_pre_test)
                && readProgress == 0 && listenProgress == 0){

            EventTracker.onEvent(fragment.getActivity(), "home_later");

        } else {

            EventTracker.onEvent(fragment.getActivity(), "home_noRemind");

        }

        // The flag is written false whichever event fired.
        PrefsUtil.putBoolean(fragment.getActivity(), "guild_is_show_", false);
        if (fragment.guildDialog.isShowing())
            fragment.guildDialog.cancel();
        fragment.checkTaskAndStart();
    }
}
