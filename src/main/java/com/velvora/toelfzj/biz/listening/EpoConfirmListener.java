/*
 * Confirm-button handler for the EPO intro dialog: it records an analytics event, then closes the
 * dialog.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CustomDialog;

class EpoConfirmListener implements View.OnClickListener {
    final ListeningContentFragment fragment;
    final CustomDialog dialog;

    EpoConfirmListener(ListeningContentFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "EPOs_getIt");
        // The event is sent first, even when the fragment is detached. The dialog is cancelled
        // only while the fragment has an activity and the dialog is still showing.
        if (fragment.getActivity() != null && dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
