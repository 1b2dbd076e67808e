/*
 * Receives a PopupWindow's dismiss callback with an empty body, so a dismissal triggers no extra
 * work.
 */
package com.velvora.toelfzj.biz.fanting;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FantingPracticeFragment fragment;

    PopupDismissListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

    }
}
