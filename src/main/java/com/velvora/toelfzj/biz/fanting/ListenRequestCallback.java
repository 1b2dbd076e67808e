/*
 * Handles the download list request. A parsed response shows the download layout, posts its data
 * on the default EventBus for subscribers, and, when a dbHelper exists, records the date and
 * stores the data locally. Pre-execute shows the loading dialog, finish cancels it, and an error
 * also swaps the download layout for the no-network layout. Parse and save exceptions are logged
 * and dropped.
 */
package com.velvora.toelfzj.biz.fanting;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.DownloadListenListData;
import com.velvora.toelfzj.Models.DownloadListenListResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

class ListenRequestCallback implements StringResponseCallback {
    final ListenDownloadFragment fragment;

    ListenRequestCallback(ListenDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            DownloadListenListResponse listenResponse = JSON.parseObject(
                    response, DownloadListenListResponse.class);
            if (listenResponse != null) {
                // The layouts switch for any non-null parse, even when the data inside turns out
                // to be null.
                fragment.noNetworkLayout.setVisibility(View.GONE);
                fragment.downloadLayout.setVisibility(View.VISIBLE);
                DownloadListenListData data = listenResponse.getData();
                if (null != data && fragment.getActivity() != null) {
                    List<DownloadListenBean> oldData = data.getOld();
                    List<DownloadListenBean> tpoData = data.getTpo();
                    List<DownloadListenBean> epoData = data.getEpo();

                    // Posted before the database save, so subscribers get the data even when
                    // dbHelper is null or the save fails.
                    EventBus.getDefault().post(data);
                    if (fragment.dbHelper != null) {
                        // The date is saved before the data; if saveDownloadListenData throws, the
                        // date stays recorded and the exception is only logged.
                        DownloadListenLimit.saveListenDate(fragment.getActivity());
                        //存储数据到本地库
                        fragment.dbHelper.saveDownloadListenData(data);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The isShowing check stops a second show of a dialog that is already open.
        if (fragment.getActivity() != null && fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        // The layouts switch before the activity check, and the same switch repeats below when the
        // fragment is attached.
        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        fragment.downloadLayout.setVisibility(View.GONE);
        if (fragment.getActivity() != null && fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
