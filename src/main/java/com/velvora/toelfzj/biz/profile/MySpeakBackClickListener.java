/*
 * Back button handler for the speaking-record list that finishes the fragment's host activity,
 * closing the screen.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

class MySpeakBackClickListener implements View.OnClickListener {
    final MySpeakListFragment fragment;

    MySpeakBackClickListener(MySpeakListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
