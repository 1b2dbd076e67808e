/*
 * Receives the result of the network request for the listen list. On success it parses the JSON,
 * posts the data on the default EventBus and stores it when a local store exists. It then keeps
 * the old and tpo lists on the fragment, appends them to the shared playList and sends message 2
 * so the lists are rebuilt on the handler. Pre-execute shows the loading dialog, and finish and
 * error cancel it. Error also shows the no-network layout.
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

import de.greenrobot.event.EventBus;

import java.util.List;

class DownloadListRequestCallback implements StringResponseCallback {
    final FantingPracticeFragment fragment;

    DownloadListRequestCallback(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            // Malformed JSON throws into the catch below, which only logs, so the screen keeps its
            // previous lists and no message is sent.
            DownloadListenListResponse response = JSON.parseObject(result, DownloadListenListResponse.class);
            if (response != null) {
                // Hidden as soon as any response object parses, even if its data turns out to be
                // null.
                fragment.noNetworkLayout.setVisibility(View.GONE);
                DownloadListenListData data = response.getData();
                if (data != null) {
                    List<DownloadListenBean> oldList = data.getOld();
                    List<DownloadListenBean> tpoList = data.getTpo();

                    // Posted on the default EventBus before the store check, so subscribers get
                    // it even when no local store is set.
                    EventBus.getDefault().post(data);
                    if (fragment.localStore != null) {
                        // The listen date is saved only together with the data.
                        DownloadListenLimit.saveListenDate(fragment.getActivity());
                        fragment.localStore.saveDownloadListenData(data);
                    }

                    // type0List holds old items and type1List holds tpo items; the message 2
                    // handling in FantingPracticeMessageHandler reads both.
                    fragment.type0List = oldList;
                    fragment.type1List = tpoList;
                    // Appended without clearing. Message 2 clears and refills playList in every
                    // branch except the no-network empty case. A null tpo or old list throws here,
                    // is logged, and message 2 is never sent.
                    FantingPracticeFragment.playList.addAll(fragment.type1List);
                    FantingPracticeFragment.playList.addAll(fragment.type0List);
                    fragment.progressHandler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Skipped once the fragment is detached, and the isShowing checks keep show and cancel
        // from repeating.
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }

        if (fragment.getActivity() != null) {
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
