/*
 * Closes the filter popup on click if it exists and is showing; otherwise nothing happens, so
 * repeated taps do nothing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final OralPracticeFragment fragment;

    PopupCloseClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if ((this.fragment.filterPopup != null) && (this.fragment.filterPopup.isShowing()))
            this.fragment.filterPopup.dismiss();
    }
}
