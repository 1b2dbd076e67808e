/*
 * Keeps the chat input bar in step with its text. After each edit, an empty field disables the
 * send button and a non-empty one enables it. The edit also sets showExitDialog and
 * toggleInputMode on the shared CommunityChatFragment, using the text together with the
 * keyboardShown flag that KeyboardLayoutListener2 maintains.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChatInputWatcher implements TextWatcher {
    final CommunityChatFragment fragment;
    
    ChatInputWatcher(CommunityChatFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Both earlier callbacks stay empty; all work happens in afterTextChanged once the edit has
     * been applied.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        //监听文字输入
        if (TextUtils.isEmpty(s.toString())) {
            fragment.sendButton.setEnabled(false);
            // keyboardShown is true while KeyboardLayoutListener2 sees the keyboard up; empty
            // text only collapses the input when the keyboard is down.
            if(!fragment.keyboardShown){
                fragment.showExitDialog = false;
                fragment.toggleInputMode(false);
            }else{
                fragment.showExitDialog = true;
                fragment.toggleInputMode(true);
            }
        } else {
            // Any typed text keeps the input expanded and arms the exit prompt, whatever the
            // keyboard state.
            fragment.showExitDialog = true;
            fragment.sendButton.setEnabled(true);
            fragment.toggleInputMode(true);
        }
    }
    
}
