/*
 * Cancels the wrapped warning dialog from its onDestroy lifecycle callback;
 * showLoginConflictDialog attaches it as that dialog's listener.
 */
package com.velvora.framework;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

final class WarnDialogCloser extends LifecycleCallbacks {

    final AppWarnDialog dialog;

    WarnDialogCloser(AppWarnDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.cancel();
    }
}
