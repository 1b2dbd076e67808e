/*
 * Retry button handler. With a network, it reloads both the header through loadThematic and the
 * chat list, whose success callbacks hide the no-network layout; without one, it shows the
 * no_network toast.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class RetryClickListener implements View.OnClickListener {
    final CommunityChatFragment fragment;
    
    RetryClickListener(CommunityChatFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadThematic();
            fragment.loadChats();
        } else {
            ToastUtils.showToast(fragment.getActivity(), R.string.no_network);
        }
    }
    
}
