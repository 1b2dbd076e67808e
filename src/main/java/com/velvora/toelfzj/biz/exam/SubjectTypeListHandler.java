/*
 * Handler that reacts only to messages whose what is 111, by asking the fragment to fetch
 * categories; all other messages are ignored.
 */
package com.velvora.toelfzj.biz.exam;

import android.os.Handler;
import android.os.Message;

class SubjectTypeListHandler extends Handler {
    final SubjectTypeListFragment fragment;

    SubjectTypeListHandler(SubjectTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            fragment.fetchCategories();
        }
    }
}
