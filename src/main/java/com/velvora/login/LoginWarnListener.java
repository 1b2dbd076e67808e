/*
 * Lifecycle hook that LoginResponseHandler attaches to its login failure warning dialog; its
 * onDestroy callback cancels the dialog it was created with.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class LoginWarnListener extends LifecycleCallbacks {

    final LoginResponseHandler outer;

    final AppWarnDialog dialog;

    LoginWarnListener(LoginResponseHandler outer, AppWarnDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.cancel();
    }

}
