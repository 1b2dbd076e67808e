/*
 * Handles the feedback submit button: the feedback_commit event is recorded on every click, then
 * submitFeedback runs only when NetworkUtils reports a network; otherwise the no_network toast is
 * shown and nothing is sent.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackFragment fragment;

    FeedBackSubmitListener(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.onEvent(fragment.activity, "feedBack_commit");
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.submitFeedback();
        } else {
            ToastUtils.showToast(fragment.getActivity(), R.string.no_network);
        }
    }
}
