/*
 * Click handler that finishes the activity hosting the community rules fragment, used as that
 * screen's back button.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

class CommunityNormBackListener implements View.OnClickListener {

    final CommunitynormFragment fragment;

    CommunityNormBackListener(CommunitynormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
