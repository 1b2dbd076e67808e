package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

/**
 * Loads the new-word test off the UI thread: up to 20 words of the user's new-word book (least
 * known first), with their four options, then tells the fragment's handler (what 0).
 */
class DataLoader implements Runnable {
    final NewWordTestFragment fragment;

    DataLoader(NewWordTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.wordDetails = NewWordDao.getInstance(fragment.getActivity())
                .getReviewWords(UserInfo.getInstance(fragment.getActivity()).userId);
        fragment.totalCount = fragment.wordDetails.size();
        fragment.buildQuestions();
        fragment.handler.sendEmptyMessage(0);
    }
}
