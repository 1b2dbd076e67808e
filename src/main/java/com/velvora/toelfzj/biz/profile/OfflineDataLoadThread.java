/*
 * Background thread that decides how the offline-manage screen gets its listening data. It reads
 * three groups of downloaded listening entries from the fragment's database. If the type-0 or
 * type-1 group is empty, or the download limit is reached, it marks the fragment as requesting,
 * clears the stored entries and posts message 111 to the fragment's statusHandler. Otherwise it
 * merges the groups into allListenItems and posts 222.
 */
package com.velvora.toelfzj.biz.profile;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

class OfflineDataLoadThread extends Thread {
    private final OfflineManageFragment fragment;

    OfflineDataLoadThread(OfflineManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<DownloadListenBean> oldListenBeans = fragment.listenDb.getDownloadListenType0();
        List<DownloadListenBean> tpoListenBeans = fragment.listenDb.getDownloadListenType1();
        List<DownloadListenBean> epoListenBeans = fragment.listenDb.getDownloadListenType2();
        if (QuestionUtils.isListEmpty(oldListenBeans)
                || QuestionUtils.isListEmpty(tpoListenBeans)) {
            fragment.requesting = true;
            fragment.listenDb.clearDownloadListen();
            fragment.statusHandler.sendEmptyMessage(111);
        } else {
            if (DownloadListenLimit.isListenLimitReached(fragment.getActivity())) {
                fragment.requesting = true;
                fragment.listenDb.clearDownloadListen();
                fragment.statusHandler.sendEmptyMessage(111);
            } else {
                fragment.requesting = false;
                // The merged list holds type 1, then type 2, then type 0 entries; the type-2 group
                // is not checked for emptiness.
                fragment.allListenItems = new ArrayList<>();
                fragment.allListenItems.addAll(tpoListenBeans);
                fragment.allListenItems.addAll(epoListenBeans);
                fragment.allListenItems.addAll(oldListenBeans);
                fragment.statusHandler.sendEmptyMessage(222);
            }
        }
    }
}
