/*
 * A BaseListener whose onStart finishes the activity hosting PostMessageFragment, when there is
 * one; onStop only calls the base class.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.utils.BaseListener;

class PostMessageActionHandler extends BaseListener {
    final PostMessageFragment fragment;

    PostMessageActionHandler(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
