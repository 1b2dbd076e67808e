package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

/** Reads the user's new-word book, grouped by first letter, off the UI thread. */
class WordLoadRunnable implements Runnable {
    final MyNewWordsFragment fragment;

    WordLoadRunnable(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.wordGroups = NewWordDao.getInstance(fragment.getActivity())
                .getNewWordsGroupedByLetter(UserInfo.getInstance(fragment.getActivity()).userId);
        fragment.handler.sendEmptyMessage(0);
    }
}
