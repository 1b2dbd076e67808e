/*
 * Opens the customer-service chat from the settings screen when the chat SDK reports a successful
 * login, and otherwise shows an error toast; the feedback event is recorded first.
 */
package com.velvora.toelfzj.biz.setting;

import android.content.Intent;
import android.view.View;

import com.chosen.kf5sdk.KF5ChatActivity;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.kefulib.KeFuUtils;
import com.kf5sdk.utils.SDKPreference;

class FeedBackChatListener implements View.OnClickListener {
    final SettingFragment fragment;

    FeedBackChatListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.onEvent(fragment.activity, "set_feedBack");
        // Only the event record happens when the fragment is detached.
        if (null != fragment.getActivity()) {
            // The chat database is closed and the page title and labels are set before the login
            // check, so they apply whichever branch runs.
            KeFuUtils.closeDB(fragment.getActivity());
            //设置客服页面UI样式
            KeFuUtils.setActivityUi(fragment.getActivity(), "意见反馈", "", "学习助手 Android");
            //客服已登录成功时才进入聊天页面
            if (SDKPreference.isLoginSuccess(fragment.getActivity())) {
                Intent intent = new Intent(fragment.getActivity(), KF5ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            } else {
                ErrorToaster.show(fragment.getActivity(), "登录失败，登录后才能使用呦！");
            }
        }
    }
}
