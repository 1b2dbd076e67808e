package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

/**
 * The new-word test's UI steps: what 0, the words are loaded (the first question is shown); what
 * 1, an answer was chosen (obj is whether it was right: the next question, or the word's detail).
 */
class WordTestHandler extends Handler {
    final NewWordTestFragment fragment;

    WordTestHandler(NewWordTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == 0) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            fragment.lastAnswerTime = System.currentTimeMillis();
            fragment.refreshQuestion();
        } else if (msg.what == 1) {
            fragment.advance((Boolean) msg.obj);
        }
    }
}
