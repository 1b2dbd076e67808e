/*
 * Lifecycle listener for the warning dialog shown after a failed forgotten-password next step; its
 * onDestroy dismisses that dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForgetPassNextDialogListener extends LifecycleCallbacks {

    final ForgetPassNextCallback owner;

    final AppWarnDialog dialog;

    ForgetPassNextDialogListener(ForgetPassNextCallback owner, AppWarnDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.dismiss();
    }
}
