/*
 * Removes the word highlight that initPopupWindow applied, when the popup closes.
 */
package com.velvora.toelfzj.views;

import android.text.Spannable;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WordIteratorTextView owner;

    PopupDismissListener(WordIteratorTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Spannable word = ((Spannable) owner.getText());
        word.removeSpan(owner.mRoundedBackgroundSpan);
        owner.setText(word);
    }
}
