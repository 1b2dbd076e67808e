/*
 * On any message, passes the fragment's loaded words to its adapter, attaches the adapter to the
 * list view, and dismisses the loading dialog if it is showing.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

class ProgressHandler2 extends Handler {

    final WordPracticeProgressFragment fragment;

    ProgressHandler2(WordPracticeProgressFragment wordPracticeProgressFragment) {
        fragment = wordPracticeProgressFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.adapter.setWords(fragment.words);
        fragment.listView.setAdapter(fragment.adapter);
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }
}
