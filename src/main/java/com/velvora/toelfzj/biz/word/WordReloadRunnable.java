package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

/**
 * Reads the new-word book again after words were deleted in the other mode; messageWhat (1 list, 2 card)
 * is the message's what.
 */
class WordReloadRunnable implements Runnable {
    final MyNewWordsFragment fragment;
    final int messageWhat;

    WordReloadRunnable(MyNewWordsFragment fragment, int messageWhat) {
        this.fragment = fragment;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.wordGroups = NewWordDao.getInstance(fragment.getActivity())
                .getNewWordsGroupedByLetter(UserInfo.getInstance(fragment.getActivity()).userId);
        fragment.handler.sendEmptyMessage(messageWhat);
    }
}
