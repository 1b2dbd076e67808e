/*
 * Click handler for MyProfileFragment's seat dialog. When the host activity is a MainActivity3, it
 * switches to tab index 2; in every case it then dismisses the fragment's seatDialog.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

import com.velvora.toelfzj.biz.main.MainActivity3;

class ShowTabPopupClickListener implements View.OnClickListener {
    private final MyProfileFragment fragment;

    ShowTabPopupClickListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity3) {
            ((MainActivity3) fragment.getActivity()).selectTab(2);
        }
        fragment.seatDialog.dismiss();
    }
}
