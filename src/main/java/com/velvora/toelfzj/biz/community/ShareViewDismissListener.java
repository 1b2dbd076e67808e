package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the emptyView overlay whenever the share popup closes, however it was closed.
 */
class ShareViewDismissListener implements PopupWindow.OnDismissListener{

    final PostDetailFragment fragment;
    ShareViewDismissListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
