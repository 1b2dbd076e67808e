/*
 * Handles the confirm button of the dialog opened by showEpoDialog: it records an analytics event,
 * then cancels the dialog if the host activity still exists and the dialog is on screen.
 */
package com.velvora.toelfzj.biz.reading;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.CustomDialog;

class EpoDialogListener implements View.OnClickListener {
    final ReadingContentFragment fragment;
    final CustomDialog dialog;

    EpoDialogListener(ReadingContentFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "EPOs_getIt");
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
