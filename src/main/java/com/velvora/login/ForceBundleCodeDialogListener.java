/*
 * Lifecycle listener for the warning dialog that ForceBundleGetCodeCallback shows after a failed
 * code request; its onDestroy cancels the dialog it was built with.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForceBundleCodeDialogListener extends LifecycleCallbacks {

    final ForceBundleGetCodeCallback owner;

    final AppWarnDialog dialog;

    ForceBundleCodeDialogListener(ForceBundleGetCodeCallback owner, AppWarnDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.cancel();
    }
}
