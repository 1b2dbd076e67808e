/*
 * When a TopicDetailsFragment popup is dismissed, hides that fragment's emptyView.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class TopicPopupDismissListener implements
		android.widget.PopupWindow.OnDismissListener {
	final TopicDetailsFragment fragment;

	TopicPopupDismissListener(TopicDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.emptyView.setVisibility(View.GONE);
	}
}
