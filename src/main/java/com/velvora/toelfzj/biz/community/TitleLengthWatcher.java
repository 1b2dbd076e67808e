/*
 * Caps the post title at 30 characters. Whenever the title changes to more than 30, it shows a
 * warning dialog, keeps only the first 30 characters and moves the cursor to the end.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DialogUtils;

class TitleLengthWatcher implements TextWatcher {
    final PostMessageFragment fragment;

    TitleLengthWatcher(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so the check covers the whole current title.
        Editable editable = fragment.titleEdit.getText();
        int len = editable.toString().length();
        if (len > 30) {
            DialogUtils.showWarningDialogRes(fragment.context,
                    R.string.title_limit_num);
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // 截取新字符串
            String newStr = str.substring(0, 30);
            // setText triggers onTextChanged again, but the new length is 30, so that nested call
            // passes the check and does nothing. Example: pasting text that makes 35 characters
            // shows the warning once and keeps the first 30.
            fragment.titleEdit.setText(newStr);
            editable = fragment.titleEdit.getText();

            // 新字符串的长度
            int newLen = editable.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, newStr.length());

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
