/*
 * Lifecycle hook that WeChatLoginCallback attaches to its failure warning dialog; onDestroy
 * cancels that dialog, just as LoginWarnListener does for plain logins.
 */
package com.velvora.login;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.login.widget.AppWarnDialog;

class WeChatWarnListener extends LifecycleCallbacks {

    final WeChatLoginCallback outer;

    final AppWarnDialog dialog;

    WeChatWarnListener(WeChatLoginCallback outer, AppWarnDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        dialog.cancel();
    }

}
