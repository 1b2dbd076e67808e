/*
 * Handles the vote-user list request. On status "200" with data and an attached fragment, the list
 * is stored on the fragment, handed to voteAdapter and used to show or hide the vote grid. The
 * shared progress dialog is shown before the request and cancelled on finish or error, and errors
 * also show a toast. Exceptions from parsing or binding are logged and leave the grid as it was.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ZanListData;
import com.velvora.toelfzj.Models.ZanListResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ToastUtils;

class ZanListCallback implements StringResponseCallback {

    final PostDetailFragment fragment;
    
    ZanListCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String resultJson) {
        try {
            ZanListResponse zanListResponse = JSON.parseObject(resultJson, ZanListResponse.class);
            if (zanListResponse != null && "200".equals(zanListResponse.getStatus_code())) {

                ZanListData zanListData = zanListResponse.getData();
                if (zanListData != null && fragment.getActivity() != null) {
                    // Stored on the fragment and handed to voteAdapter, which is then told to
                    // redraw.
                    fragment.voteUsers = zanListData.getList();
                    
                    fragment.voteAdapter.setZanList(fragment.voteUsers);
                    fragment.voteAdapter.notifyDataSetChanged();
                    
                    // An empty list hides both the grid and its divider line, and a non-empty one
                    // shows both.
                    if (QuestionUtils.isListEmpty(fragment.voteUsers)) {
                        fragment.photoGrid.setVisibility(View.GONE);
                        fragment.photoLine.setVisibility(View.GONE);
                    } else {
                        fragment.photoGrid.setVisibility(View.VISIBLE);
                        fragment.photoLine.setVisibility(View.VISIBLE);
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
        // Shown only when the fragment is attached, the dialog exists and it is not already
        // visible.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
        
    }

    @Override
    public void onRequestFinish() {
        // Cancelled here as well as in onRequestError, and each path checks isShowing first.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            // The error result goes to ToastUtils.showError only while the fragment is still
            // attached.
            ToastUtils.showError(fragment.getActivity(), error);
        }
        
    }

    @Override
    public void onRequestCancel() {
        
    }

}
