/*
 * Confirms logout from the settings dialog. After closing the dialog it clears the stored group
 * number, push token, chat database and task markers. It then either starts ConnectionService with
 * is_quit when study records remain, or calls requestLogout at once.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.offlineService.ConnectionService;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

class LogoutConfirmListener implements View.OnClickListener {

    final SettingFragment fragment;
    final Dialog dialog;

    LogoutConfirmListener(SettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.cancel();
        EventTracker.onEvent(fragment.activity, "set_logout");
        // If the fragment is detached, only the dialog close and the event record happen.
        if (null != fragment.getActivity()) {
            PrefsUtil.putString(fragment.getActivity(), "groupNum", "");
            KeFuUtils.deletePushToken(fragment.getActivity());
            KeFuUtils.closeDB(fragment.getActivity());
            PrefsUtil.putString(fragment.getActivity(), "study_task_pre_test_key", null);
            // 重置当前用户的任务读取标记
            PrefsUtil.putBoolean(fragment.getActivity(), UserInfo.getInstance(fragment.getActivity()).userId + "", false);

            int count = fragment.database.countOsr(fragment.getActivity());

            // A positive count means records remain in the database; this path shows the loading
            // dialog and does not call requestLogout.
            if (count > 0) {
                Intent quitIntent = new Intent(fragment.getActivity(), ConnectionService.class);
                quitIntent.putExtra("is_quit", true);
                fragment.getActivity().startService(quitIntent);
                if (null != fragment.loadingDialog && !fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.show();
                }
                LogUtil.logDebug("有学习记录，先提交");
            } else {
                fragment.requestLogout();
            }
        }
    }
}
