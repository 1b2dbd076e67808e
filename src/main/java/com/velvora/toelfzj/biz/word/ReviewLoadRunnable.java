/*
 * Reads a page of new-word JSON for the current time-zone offset from NewWordService and sends it
 * to the fragment's loadHandler as message code 1, so the result is handled on that handler's
 * thread.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Message;

import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

class ReviewLoadRunnable implements Runnable {
    final ReviewDetailFragment fragment;

    ReviewLoadRunnable(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String jsonResult = NewWordService
                .getInstance(fragment.getActivity()).getNewWordsJsonPage(
                        DateUtils.timeZoneOffset());
        Message message = fragment.loadHandler.obtainMessage();
        message.obj = jsonResult;
        message.what = 1;
        fragment.loadHandler.sendMessage(message);
    }
}
