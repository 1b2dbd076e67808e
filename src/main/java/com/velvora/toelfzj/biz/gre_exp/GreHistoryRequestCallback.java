/*
 * Callback for the history request that follows the detail request. On success it marks a refresh
 * as pending and closes the dialog only if downloads are already loaded. It then parses
 * GreHistoryResponse and binds its data and the current downloadInfos to the history list, with
 * the header view. On error it closes the dialog and shows an error toast while the fragment is
 * attached.
 */
package com.velvora.toelfzj.biz.gre_exp;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreHistoryResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/*
 * 预测模块的线上刷新
 */
class GreHistoryRequestCallback implements StringResponseCallback {
    final GreExpDetailFragment fragment;

    GreHistoryRequestCallback(GreExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        // This is set first, so a 111 message from DownloadListLoader can still close the dialog
        // and refresh the adapter when downloads were not ready yet.
        fragment.isPendingRefresh = true;
        // 关闭loading屏幕
        if (fragment.downloadsLoaded && fragment.progressDialog != null && fragment.progressDialog
                .isShowing()) {
            fragment.progressDialog.cancel();
        }
        try {
            fragment.showDayChart();
            // 处理获取到的数据
            GreHistoryResponse greHistoryResponse = JSON.parseObject(result,
                    GreHistoryResponse.class);
            if (greHistoryResponse != null) {
                fragment.historyItems = greHistoryResponse.getData();
                fragment.historyAdapter.setHistories(fragment.historyItems);
                fragment.historyAdapter.setDownloadInfos(fragment.downloadInfos);
                fragment.lv_history.addHeaderView(fragment.headLv);
                fragment.lv_history.setAdapter(fragment.historyAdapter);
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
