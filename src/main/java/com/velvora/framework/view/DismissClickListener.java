/*
 * Button listener for a NotifyDialog that closes the dialog whichever button was pressed.
 */
package com.velvora.framework.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NotifyDialog dialog;

    DismissClickListener(NotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
