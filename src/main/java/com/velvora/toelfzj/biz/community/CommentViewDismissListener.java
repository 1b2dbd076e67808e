/*
 * Hides the post detail fragment's emptyView whenever the PopupWindow this listener is registered
 * on is dismissed, by any means.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.PopupWindow;

class CommentViewDismissListener implements PopupWindow.OnDismissListener {

    final PostDetailFragment fragment;
    CommentViewDismissListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
