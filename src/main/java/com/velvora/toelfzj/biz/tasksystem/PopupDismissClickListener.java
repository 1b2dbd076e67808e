/*
 * Dismisses the popup it was created with. GrammarPopup attaches it to the popup's close icon. A
 * null popup makes the click do nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {
    final PopupWindow popup;

    PopupDismissClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
