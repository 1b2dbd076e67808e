/*
 * Caps the post title at 30 characters: after each change, longer text shows a warning dialog and
 * is cut back to its first 30 characters with the cursor at the end.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DialogUtils;

class TitleLimitWatcher implements TextWatcher {

    final PostContentFragment fragment;
    TitleLimitWatcher(PostContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = fragment.titleEdit.getText();
        int len = editable.toString().length();
        if (len > 30) {//说明超出字数限制
            DialogUtils.showWarningDialogRes(fragment.context, R.string.title_limit_num);
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, 30);
            // setText fires this watcher again, but the new text is exactly 30 characters, so the
            // check fails and no second dialog or cut follows. Pasting 45 characters leaves the
            // first 30.
            fragment.titleEdit.setText(newStr);
            editable = fragment.titleEdit.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, newStr.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
