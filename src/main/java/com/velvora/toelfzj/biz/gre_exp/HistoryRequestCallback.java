/*
 * Callback for the collection fragment's history request. On success it marks the history as
 * loaded and closes the dialog under the condition below. It then parses the body as
 * GreHistoryResponse and sorts the entries, by creation time when fromSource is 1 and by exam date
 * otherwise. Finally it gives the adapter both the histories and the fragment's current download
 * list. On error it closes the dialog and, if the fragment is still attached, hides the section
 * group and list and shows the empty view.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreHistoryResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

class HistoryRequestCallback implements StringResponseCallback {
    final GreExpCollectFragment collectFragment;
    
    HistoryRequestCallback(GreExpCollectFragment fragment) {
        collectFragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
    	collectFragment.hasLoaded = true;
        // The dialog is closed here only when the download snapshot has already arrived (hasData).
        // Otherwise it stays up, and CollectHandler's code 111 can close it later because
        // hasLoaded is now true.
        if ((collectFragment.hasData) && (collectFragment.progressDialog != null) && (collectFragment.progressDialog.isShowing())) {
        	collectFragment.progressDialog.cancel();
        }
        try{
            GreHistoryResponse reponseBean = JSON.parseObject(response, GreHistoryResponse.class);
            if (reponseBean != null ) {
                collectFragment.histories = reponseBean.getData();
                // The sorted list replaces the raw one on the fragment, so the adapter and the
                // fragment share the same sorted list.
                if(collectFragment.fromSource == 1){
                    collectFragment.histories = QuestionUtils.sortByCreateTime(collectFragment.histories);
                }else{
                    collectFragment.histories = QuestionUtils.sortByExamDate(collectFragment.histories);
                }
                collectFragment.adapter.setHistoryList(collectFragment.histories);
                collectFragment.adapter.setDownloadInfos(collectFragment.downloadInfos);
                collectFragment.adapter.notifyDataSetChanged();
            }
        }catch(Exception exception){
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(exception);
        }
    }
    
    @Override
    public void onRequestPreExecute() {
    	// Does nothing while the fragment is detached, and the isShowing check keeps show from
    	// being called on an already visible dialog.
    	if (collectFragment.getActivity() == null)
          return;
    	if ((this.collectFragment.progressDialog != null) && (!this.collectFragment.progressDialog.isShowing()))
    		this.collectFragment.progressDialog.show();
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResponseResult error) {
    	if ((collectFragment.progressDialog != null) && (collectFragment.progressDialog.isShowing()))
    		collectFragment.progressDialog.cancel();
    	if (collectFragment.getActivity() != null){
    		collectFragment.sectionGroup.setVisibility(View.GONE);
            collectFragment.collectList.setVisibility(View.GONE);
            collectFragment.emptyView.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onRequestCancel() {
    }
}
