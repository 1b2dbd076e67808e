package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

/**
 * Closes the host activity. The fragment must still be attached when clicked.
 */
class FinishClickListener implements View.OnClickListener {
    final GreSpeakFirstFragment fragment;

    FinishClickListener(GreSpeakFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        this.fragment.getActivity().finish();
    }
}
