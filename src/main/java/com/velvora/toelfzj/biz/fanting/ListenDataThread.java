/*
 * Runs off the main thread to decide whether cached download lists can be shown. It reads the type
 * 1 and type 0 lists from the database; if either is empty or DownloadListenLimit reports its
 * limit reached, it sets epoEnabled, clears the cache and sends 111 so fresh data is requested.
 * Otherwise it clears epoEnabled and sends 222 to show the stored data, and the fragment's handler
 * does the UI work.
 */
package com.velvora.toelfzj.biz.fanting;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

class ListenDataThread extends Thread {
    final ListenDownloadFragment fragment;

    ListenDataThread(ListenDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<DownloadListenBean> type1List = fragment.dbHelper.getDownloadListenType1();
        List<DownloadListenBean> type0List = fragment.dbHelper
                .getDownloadListenType0();
        // Both lists must hold data; one empty list is enough to discard the whole cache.
        if (QuestionUtils.isListEmpty(type1List) || QuestionUtils.isListEmpty(type0List)) {
            // 没有数据缓存
            fragment.epoEnabled = true;
            fragment.dbHelper.clearDownloadListen();
            fragment.handler.sendEmptyMessage(111);
        } else {
            // Cached data that has reached its limit is treated like missing data.
            if (DownloadListenLimit.isListenLimitReached(fragment.getActivity())) {
                fragment.epoEnabled = true;
                fragment.dbHelper.clearDownloadListen();
                fragment.handler.sendEmptyMessage(111);
            } else {
                fragment.epoEnabled = false;
                fragment.handler.sendEmptyMessage(222);
            }
        }
    }
}
