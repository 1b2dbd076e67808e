/*
 * When the fragment's popup window is dismissed, sets the fragment's emptyView to GONE, hiding it
 * and freeing its layout space.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;
import android.widget.PopupWindow;

class MyProfilePopupDismissListener implements PopupWindow.OnDismissListener {
    private final MyProfileFragment fragment;

    MyProfilePopupDismissListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

        fragment.emptyView.setVisibility(View.GONE);

    }
}
