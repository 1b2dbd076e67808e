/*
 * On popup dismissal, hides the fragment's emptyView2, the same view SharePopupListener hides when
 * sharing is cancelled.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final CommunityChatFragment fragment;
    
    MenuPopupDismissListener(CommunityChatFragment communityChatFragment) {
        this.fragment = communityChatFragment;
    }
    
    @Override
    public void onDismiss() {
        fragment.emptyView2.setVisibility(View.GONE);
    }
}
