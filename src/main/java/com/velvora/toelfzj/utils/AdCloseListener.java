/*
 * Click handler for the dismiss button of an ad dialog: it records the "allAd_notUpdate" event
 * through EventTracker, then cancels the dialog only if it exists and is still showing.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

final class AdCloseListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    AdCloseListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.context, "allAd_notUpdate");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
