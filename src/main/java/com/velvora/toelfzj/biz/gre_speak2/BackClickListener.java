package com.velvora.toelfzj.biz.gre_speak2;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Closes the host activity of the speaking home or the TPO list.
 */
class BackClickListener implements View.OnClickListener {
    final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
