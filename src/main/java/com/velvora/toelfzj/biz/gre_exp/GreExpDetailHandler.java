/*
 * Handler on the detail fragment that pushes fragment.downloadInfos into the history adapter after
 * a download list load. Message 111 does this only when a history refresh is pending and the
 * progress dialog is still showing, and it also closes the dialog. Message 222 refreshes the
 * adapter whenever one exists.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.LogUtil;

/*
 * 控制是否刷新或者卸载ProgressDialog
 */
class GreExpDetailHandler extends Handler {
    final GreExpDetailFragment fragment;

    GreExpDetailHandler(GreExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            // isPendingRefresh is set by GreHistoryRequestCallback on success, so 111 acts only
            // after history data has arrived.
            if (fragment.isPendingRefresh) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();

                    // 更新下载记录
                    if (fragment.historyAdapter != null) {
                        fragment.historyAdapter.setDownloadInfos(fragment.downloadInfos);
                        fragment.historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (msg.what == 222) {
            LogUtil.logDebug("下载开始刷新了--------");
            if (fragment.historyAdapter != null) {
                fragment.historyAdapter.setDownloadInfos(fragment.downloadInfos);
                fragment.historyAdapter.notifyDataSetChanged();
            }
        }
    }
}
