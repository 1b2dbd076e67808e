/*
 * Watches layout passes to tell whether the soft keyboard is up, from how much shorter the content
 * layout is than the root view. It then updates keyboardShown, emptyView, showExitDialog and the
 * input mode on the fragment to match, and ChatInputWatcher reads keyboardShown.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velvora.toelfzj.utils.LogUtil;

class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommunityChatFragment fragment;
	
	KeyboardLayoutListener2(CommunityChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		
		int heightDiff = fragment.contentLayout.getRootView().getHeight() - fragment.contentLayout.getHeight();
		// For example, a root of 1920 minus content of 1100 gives 820, which counts as the
		// keyboard shown; a difference of 100 or less counts as hidden.
		if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
			fragment.itemCount = heightDiff;
			LogUtil.logDebug("弹出键盘"+fragment.itemCount);
			fragment.emptyView.setVisibility(View.VISIBLE);
			// keyboardShown records the keyboard state for ChatInputWatcher.
			fragment.keyboardShown = true;
			fragment.showExitDialog = true;
			fragment.toggleInputMode(true);
		} else {
			fragment.keyboardShown = false;
			String text = fragment.inputEdit.getText().toString();
			fragment.emptyView.setVisibility(View.GONE);
			// With the keyboard down and nothing typed, the input collapses and its hint is
			// restored.
			if (TextUtils.isEmpty(text)) { // 没有输入内容
				fragment.showExitDialog = false;
				fragment.toggleInputMode(false);
				fragment.inputEdit.setHint("我要发言！");
			} else {
				fragment.showExitDialog = true;
				fragment.toggleInputMode(true);
			}
		}
	}
	
}
