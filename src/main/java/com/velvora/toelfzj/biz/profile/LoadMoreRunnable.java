/*
 * Advances the voice list to its next page. It sets load mode "2", increments pageIndex, clears
 * the refreshing and allowLoading flags, requests that page with a page size of 20, and redraws
 * the adapter.
 */
package com.velvora.toelfzj.biz.profile;

class LoadMoreRunnable implements Runnable {
    final MySpeakVoiceFragment fragment;

    LoadMoreRunnable(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.loadMode = "2";
        // Example: pageIndex 3 becomes 4, and "4" is sent as the page argument.
        fragment.pageIndex = ++fragment.pageIndex;
        fragment.refreshing = false;
        fragment.allowLoading = false;
        fragment.requestVoiceList(fragment.questionId, fragment.pageIndex + "", "20");
        fragment.adapter.notifyDataSetChanged();
    }
}
