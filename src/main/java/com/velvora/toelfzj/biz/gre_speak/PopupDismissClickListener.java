/*
 * Dismisses the filter popup on click, skipping a popup that was never created or is already
 * hidden; the body matches PopupCloseClickListener.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final OralPracticeFragment fragment;

    PopupDismissClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if ((this.fragment.filterPopup != null) && (this.fragment.filterPopup.isShowing()))
            this.fragment.filterPopup.dismiss();
    }
}
