/*
 * Handles messages for the post detail screen by code. 2222 carries a name in obj and switches
 * input to reply mode, 3333 focuses the input and asks the input method to show the keyboard, and
 * 1111 does nothing.
 */
package com.velvora.toelfzj.biz.community;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class PostDetailHandler extends Handler {

    final PostDetailFragment fragment;
    
    PostDetailHandler(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1111) {
        } else if (msg.what == 2222) {
            String replyName = (String) msg.obj;

            fragment.isTopLevelComment = false;
            fragment.inputEditText.setHint("回复" + replyName + ":");
        } else if (msg.what == 3333) {
            if (fragment.inputMethodManager != null) {
                fragment.keyboardShown = true;
                // Focus is requested first because showSoftInput acts on the focused view.
                fragment.inputEditText.requestFocus();
                fragment.inputEditText.setFocusableInTouchMode(true);
                fragment.inputMethodManager.showSoftInput(fragment.inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

}
