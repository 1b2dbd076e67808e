/*
 * Click handler for an ad dialog's download button: it records the "allAd_download" event, cancels
 * the dialog if it is showing, then opens a fixed web page with an ACTION_VIEW intent.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

final class AdDownloadListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    AdDownloadListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.context, "allAd_download");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        Uri uri = Uri.parse("http://www.studyapp.example/dm/qr?app_name=toefl");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
