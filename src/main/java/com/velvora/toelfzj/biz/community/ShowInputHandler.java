/*
 * Handles only message 4 from the post content fragment: it force-shows the soft keyboard on the
 * title box when clickType is 1, and on the content box for any other value.
 */
package com.velvora.toelfzj.biz.community;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class ShowInputHandler extends Handler {

    final PostContentFragment fragment;
    ShowInputHandler(PostContentFragment fragment) {
        this.fragment  = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            if (fragment.clickType == 1) {
                fragment.inputMethodManager.showSoftInput(fragment.titleEdit, InputMethodManager.SHOW_FORCED);
            } else {
                fragment.inputMethodManager.showSoftInput(fragment.contentEdit, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
