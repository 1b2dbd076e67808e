/*
 * On each layout pass, judges whether the soft keyboard is open from the gap between the root view
 * height and the fragment's contentFrame height. It then updates the fragment's keyboard flag and
 * input mode.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velvora.toelfzj.utils.LogUtil;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PostDetailFragment fragment;
    
    KeyboardLayoutListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View rootview=fragment.contentFrame.getRootView();
        // A gap above 100 px counts as an open keyboard. For example, a root of 1920 and content
        // of 1100 give 820, which is stored as keyboardHeight.
        int hight=rootview.getHeight()-fragment.contentFrame.getHeight();
        
        if (hight>100){//弹出键盘
            fragment.keyboardHeight = hight;
            LogUtil.logDebug("弹出键盘"+fragment.keyboardHeight);
            fragment.keyboardShown = true;
            fragment.setInputMode(true);
        }else{//关闭键盘
            fragment.keyboardShown = false;
            // With the keyboard closed, input mode stays on only if text remains. An empty box
            // resets to a top-level comment and restores the default hint.
            if (TextUtils.isEmpty(fragment.inputEditText.getText().toString())) {
                fragment.setInputMode(false);
                LogUtil.logDebug("无键盘，无内容");
                fragment.isTopLevelComment = true;
                fragment.inputEditText.setHint("回复TA");
            }else{
                fragment.setInputMode(true);
                LogUtil.logDebug("无键盘，有内容");
            }
        }
        
    }
}
