/*
 * Opens the fragment_topic_jingxuan screen on a tap for a logged-in user. Other users get the
 * login screen, or a toast when there is no network.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class TopicMoreClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    TopicMoreClickListener(NewsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // The click event is logged before the activity check, so it is sent even when the
        // fragment is detached and nothing else happens.
        EventTracker.onEvent(fragment.getActivity(), "social_topic_clickMore", null,null);
        if (fragment.getActivity() != null) {
            if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
                Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_topic_jingxuan);
                fragment.startActivity(intent);
            } else {
                // Login is offered only when the network is up; offline, the no-network toast is
                // shown instead.
                if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
                    fragment.startActivity(intent);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);

                }
            }
        }
    }
}
