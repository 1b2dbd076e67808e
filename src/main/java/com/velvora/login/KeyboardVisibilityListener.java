/*
 * Hides the registration screen's logo while the soft keyboard is shown and restores it when the
 * keyboard closes, as reported by the root layout.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.login.widget.LinearLayoutView;

class KeyboardVisibilityListener implements LinearLayoutView.KeyBordStateListener{

	final RegisterActivity activity;

	KeyboardVisibilityListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void stateChange(int state) {
		// Any state other than 0 or 1 leaves the logo unchanged.
		switch (state) {
		case 0: // 收起键盘
			activity.logoImage.setVisibility(View.VISIBLE);
			break;
		case 1:// 键盘弹出
			activity.logoImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
