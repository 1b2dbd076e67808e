/*
 * Reloads the voice list from page 1, marking the fragment as refreshing and hiding the loading
 * view.
 */
package com.velvora.toelfzj.biz.profile;

class RefreshRunnable implements Runnable {
    final MySpeakVoiceFragment fragment;

    RefreshRunnable(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.allowLoading = false;
        fragment.refreshing = true;
        // After a load-more (mode "2"), the page counter steps back one and the mode returns to
        // "1"; for example, pageIndex 4 becomes 3.
        if ("2".equals(fragment.loadMode)) {
            fragment.pageIndex = --fragment.pageIndex;
            fragment.loadMode = "1";
        }
        fragment.requestVoiceList(fragment.questionId, "1", "20");
    }
}
