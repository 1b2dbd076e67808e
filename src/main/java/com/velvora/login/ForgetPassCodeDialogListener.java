/*
 * Lifecycle listener for the warning dialog that ForgetPassGetCodeCallback shows after a failed
 * code request; its onDestroy cancels that dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForgetPassCodeDialogListener extends LifecycleCallbacks {

    final ForgetPassGetCodeCallback owner;

    final AppWarnDialog dialog;

    ForgetPassCodeDialogListener(ForgetPassGetCodeCallback owner, AppWarnDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.cancel();
    }
}
