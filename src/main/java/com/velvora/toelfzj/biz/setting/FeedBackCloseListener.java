/*
 * Closes the whole feedback activity, not just the fragment, when clicked, so the fragment must
 * still be attached.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackFragment fragment;

    FeedBackCloseListener(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
