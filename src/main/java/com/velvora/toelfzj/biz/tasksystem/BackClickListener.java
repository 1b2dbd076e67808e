package com.velvora.toelfzj.biz.tasksystem;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The title bar's back button of the practice screens: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
