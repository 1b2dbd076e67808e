/*
 * Every message hides the current popup and shows a new one built from the owner's latest data.
 */
package com.velvora.toelfzj.views;

import android.os.Handler;
import android.os.Message;

class PopupHandler extends Handler {
    final WordIteratorTextView owner;

    PopupHandler(WordIteratorTextView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hidePopupWindow();
        owner.showPopupWindow();
    }
}
