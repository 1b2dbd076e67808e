/*
 * When run, saves the temp status (as text) and the passed count of the fragment's current review
 * group to preferences.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.utils.PrefsUtil;

class ReviewPageSaveRunnable implements Runnable {
    final ReviewPageChangeListener listener;

    ReviewPageSaveRunnable(ReviewPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // currentPage is read when this runs, not when it was scheduled, so several quick swipes
        // each save whichever page is current then.
        PrefsUtil
                .putString(
                        listener.fragment.context,
                        "temp_status",
                        listener.fragment.groups.get(
                                listener.fragment.currentPage).getTemp_status()
                                + "");
        PrefsUtil.putInt(
                listener.fragment.context,
                "finish_num",
                listener.fragment.groups.get(listener.fragment.currentPage)
                        .getPassed());
    }
}
