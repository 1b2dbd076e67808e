/*
 * Hides the fragment's emptyView whenever the popup window it is attached to is dismissed.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.PopupWindow;

class ThematicSiftDismissListener implements
        PopupWindow.OnDismissListener {
    final ThematicSiftFragment fragment;

    ThematicSiftDismissListener(ThematicSiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
