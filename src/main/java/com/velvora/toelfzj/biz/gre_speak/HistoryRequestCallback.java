/*
 * Feeds GreSpeakHistoryFragment's paged topic list from a network response. It parses the JSON
 * into TopicItemBean, then either replaces or appends the list depending on the fragment's
 * loadingMore flag, and ends each success or error with finishLoading. The progress dialog is
 * shown and cancelled only while firstLoad is set, and clearing that flag after the first request
 * keeps later page loads from showing it. On error the list is hidden and the no-network layout is
 * shown.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.TopicItemBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class HistoryRequestCallback implements StringResponseCallback {
    final GreSpeakHistoryFragment fragment;
    
    HistoryRequestCallback(GreSpeakHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String responseStr) {
        try {
            TopicItemBean bean = JSON.parseObject(responseStr, TopicItemBean.class);
            // Only status code "200" counts as success; any other code or a null bean shows the
            // failure toast, while exceptions, such as from a missing data object, are only
            // logged.
            if(bean != null && "200".equals(bean.getStatus_code())) {
                 fragment.totalPages = bean.getData().getTotal_page();
                 // A page shorter than 20 items is taken as the last one, so pull-to-load is
                 // turned off; for example, 13 returned items disable it.
                 if(bean.getData().getList().size()<20){
                        fragment.listView.setPullLoadEnable(false);
                 }
                 // Appending keeps the rows already shown when a further page arrives; otherwise
                 // the fragment's list and the adapter both take the new page.
                 if(fragment.loadingMore) {
                     fragment.topics.addAll(bean.getData().getList());
                     fragment.adapter.appendItems(bean.getData().getList());
                 } else {
                     fragment.topics = bean.getData().getList();
                     fragment.adapter.setItems(bean.getData().getList());
                 }
            } else {
                //错误提示
                if(fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
        
        // Runs even after a caught exception, so the fragment's loading state is ended after every
        // success callback.
        fragment.finishLoading();
    }

    @Override
    public void onRequestPreExecute() {
        if(fragment.getActivity() != null && fragment.progressDialog != null 
                && !fragment.progressDialog.isShowing() && fragment.firstLoad) {
            fragment.progressDialog.show();
        }
    }
    
    @Override
    public void onRequestFinish() {
        //取消网络轮询框
        if(fragment.getActivity() != null && fragment.progressDialog != null 
                && fragment.progressDialog.isShowing() && fragment.firstLoad) {
            fragment.progressDialog.cancel();
            // 标志首次加载已经完成
            fragment.firstLoad = false;
        }
    }

    @Override
    public void onRequestError(ResponseResult resultStatus) {
        //取消网络轮询框
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing() && fragment.firstLoad) {
            fragment.progressDialog.cancel();
            // 标志首次加载已经完成
            fragment.firstLoad = false;
        }

        if(fragment.getActivity() != null) {
            //显示网络异常界面
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        }
        
        fragment.finishLoading();
    }

    @Override
    public void onRequestCancel() {
        
    }

}
