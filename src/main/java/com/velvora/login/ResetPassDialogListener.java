/*
 * Lifecycle listener for the warning dialog shown after a failed password-reset confirm; its
 * onDestroy dismisses that dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class ResetPassDialogListener extends LifecycleCallbacks  {

    final ResetPassConfirmCallback owner;

    final AppWarnDialog dialog;

    ResetPassDialogListener(ResetPassConfirmCallback owner, AppWarnDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.dismiss();
    }
}
