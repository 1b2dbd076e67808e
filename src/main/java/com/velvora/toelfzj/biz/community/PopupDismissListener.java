/*
 * On popup dismissal, hides the fragment's emptyView, which KeyboardLayoutListener2 shows while
 * the keyboard is up.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CommunityChatFragment fragment;
	
	PopupDismissListener(CommunityChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss() {
		fragment.emptyView.setVisibility(View.GONE);
	}
	
}
