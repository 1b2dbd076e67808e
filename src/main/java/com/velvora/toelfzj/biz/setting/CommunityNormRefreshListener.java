/*
 * Click handler for the retry button that reruns the fragment's refresh, which checks the network
 * again before loading anything.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

class CommunityNormRefreshListener implements View.OnClickListener {

    final CommunitynormFragment fragment;

    CommunityNormRefreshListener(CommunitynormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
