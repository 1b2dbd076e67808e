package com.velvora.toelfzj.biz.gre_speak;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Closes the host activity of the topic of the day or the predicted writing tasks. The fragment
 * must still be attached when clicked.
 */
class FinishClickListener implements View.OnClickListener {
    final Fragment fragment;

    FinishClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        this.fragment.getActivity().finish();
    }
}
