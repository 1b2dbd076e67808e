/*
 * Back button handler for SetDayAimFragment. It only finishes the host activity and calls neither
 * saveAim nor the local goal stores.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

class SetDayAimBackClickListener implements View.OnClickListener {
    final SetDayAimFragment fragment;

    SetDayAimBackClickListener(SetDayAimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
