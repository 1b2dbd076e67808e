/*
 * Runs whenever the filter popup closes, by any route, and hides the fragment's emptyView, which
 * must be non-null by then.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OralPracticeFragment fragment;

    PopupDismissListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.emptyView.setVisibility(View.GONE);
    }
}
