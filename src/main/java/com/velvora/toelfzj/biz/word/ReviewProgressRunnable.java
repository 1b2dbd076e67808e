/*
 * Performs one tick of the fragment's progress animation: it sets the circle's progress from the
 * tick count, then either reposts the fragment's refreshRunnable after 250 ms or removes it, and
 * finally increments the count.
 */
package com.velvora.toelfzj.biz.word;

class ReviewProgressRunnable implements Runnable {
    final ReviewContentFragment fragment;

    ReviewProgressRunnable(ReviewContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 设置当前的进度进度
        int mProgress = 0;

        // Progress is count times keyword count, plus passed; with 4 keywords and passed 0, counts
        // 0, 1 and 2 give 0, 4 and 8.
        if (fragment.wordGroup.getPassed() == 0) {
            mProgress = fragment.count * fragment.keywords.size();
        } else {
            mProgress =  fragment.count * fragment.keywords.size()
                    + fragment.wordGroup.getPassed();
        }

        // With status 5, reposting happens at counts 0, 1 and 2, and at count 3 the pending
        // callbacks are removed.
        if (fragment.count < fragment.wordGroup.getStatus() - 2) {
            fragment.progressCircle.setProgress(mProgress);
            fragment.handler.postDelayed(fragment.refreshRunnable, 250);
        } else {
            fragment.progressCircle.setProgress(mProgress);
            fragment.handler
                    .removeCallbacks(fragment.refreshRunnable);
        }

        fragment.count++;
    }
}
