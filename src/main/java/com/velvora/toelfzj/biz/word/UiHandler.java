package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

/** The new-word book's words are loaded (or reloaded): closes the loading dialog and binds them. */
class UiHandler extends Handler {
    final MyNewWordsFragment fragment;

    UiHandler(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getActivity() != null && fragment.wordGroups != null) {
            fragment.bindAdapters();
        }
    }
}
