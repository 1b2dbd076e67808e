/*
 * Handler that pushes the collection fragment's download list into its adapter and redraws it.
 * Message code 111 does this only under the conditions checked below. Code 222 does it whenever an
 * adapter exists. Any other code is ignored.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.LogUtil;

class CollectHandler extends Handler {
    final GreExpCollectFragment collectFragment;

    CollectHandler(GreExpCollectFragment fragment) {
        this.collectFragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 111){
            // The refresh on code 111 needs both conditions: the history request must have
            // succeeded (HistoryRequestCallback sets hasLoaded) and the progress dialog must still
            // be showing. If either is false, nothing is updated.
            if ((collectFragment.hasLoaded) && (collectFragment.progressDialog != null)) {
                if (collectFragment.progressDialog.isShowing()) {
                    collectFragment.progressDialog.cancel();
                    if (collectFragment.adapter != null) {
                        collectFragment.adapter.setDownloadInfos(collectFragment.downloadInfos);
                        collectFragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }else if(message.what == 222){
            LogUtil.logDebug("下载开始刷新了--------");
            if (collectFragment.adapter != null) {
                collectFragment.adapter.setDownloadInfos(collectFragment.downloadInfos);
                collectFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
