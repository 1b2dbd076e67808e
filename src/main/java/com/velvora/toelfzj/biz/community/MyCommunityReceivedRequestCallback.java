/*
 * Applies the response to a received-messages page request to the fragment's messages list,
 * adapter, page total and pull-to-load state. A 200 response stores total_page in totalCount. It
 * then appends the page while loading is set, or otherwise replaces messages and rebinds the
 * adapter. Pull-to-load turns off only for a short final page. The start, finish and error hooks
 * show or cancel the progress dialog and call stopRefreshing.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.MyMessageDetailData;
import com.velvora.toelfzj.Models.MyMessageDetailResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class MyCommunityReceivedRequestCallback implements StringResponseCallback {
    final MyCommunityReceivedFragment receivedFragment;
    MyCommunityReceivedRequestCallback(MyCommunityReceivedFragment fragment) {
        receivedFragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {

            // A parse failure, a missing data object or a non-numeric total_page lands in the
            // catch below. That path only logs the error and skips stopRefreshing.
            MyMessageDetailResponse myMessageDetailResponse = JSON.parseObject(response, MyMessageDetailResponse.class);
            if (myMessageDetailResponse != null) {
                // A non-200 status changes no data but still reaches stopRefreshing.
                if ("200".equals(myMessageDetailResponse.getStatus_code())) {
                    // Always leaves hasMore false, so after the first 200 response
                    // onRequestPreExecute shows no dialog unless hasMore is set true elsewhere.
                    receivedFragment.hasMore = receivedFragment.hasMore ? false : false;
                    receivedFragment.totalCount = Integer.parseInt(myMessageDetailResponse.getData().getTotal_page());
                    List<MyMessageDetailData> newMessages = myMessageDetailResponse.getData().getList();
                    // A null messages list means nothing is displayed, though totalCount has
                    // already been stored.
                    if (receivedFragment.messages != null) {
                        receivedFragment.listView.setVisibility(View.VISIBLE);
                        // Fewer than 20 messages checks for the last page; 20 or more always
                        // leaves pull-to-load on. Example: totalCount 5, page 5 and 7 messages
                        // turn it off; page 4 leaves it on.
                        if (newMessages.size() < 20){
                            if (receivedFragment.totalCount == receivedFragment.page) {
                                receivedFragment.listView.setPullLoadEnable(false);

                                if(receivedFragment.loading){
                                    // The new page goes into both messages and the adapter, which
                                    // keeps the row indexes used by the item click listener in
                                    // step.
                                    receivedFragment.messages.addAll(newMessages);
                                    receivedFragment.adapter.addMessages(newMessages);
                                }else{
                                    // messages becomes the parsed list itself, and the same
                                    // reference goes to setMessages before the adapter is set on
                                    // the list view again.
                                    receivedFragment.messages = newMessages;
                                    receivedFragment.adapter.setMessages(receivedFragment.messages);
                                    receivedFragment.listView.setAdapter(receivedFragment.adapter);
                                }
                            } else {
                                receivedFragment.listView.setPullLoadEnable(true);
                                if(receivedFragment.loading){
                                    receivedFragment.messages.addAll(newMessages);
                                    receivedFragment.adapter.addMessages(newMessages);
                                }else{
                                    receivedFragment.messages = newMessages;
                                    receivedFragment.adapter.setMessages(receivedFragment.messages);
                                    receivedFragment.listView.setAdapter(receivedFragment.adapter);
                                }
                            }
                        } else {
                            receivedFragment.listView.setPullLoadEnable(true);
                            if(receivedFragment.loading){
                                receivedFragment.messages.addAll(newMessages);
                                receivedFragment.adapter.addMessages(newMessages);
                            }else{
                                receivedFragment.messages = newMessages;
                                receivedFragment.adapter.setMessages(receivedFragment.messages);
                                receivedFragment.listView.setAdapter(receivedFragment.adapter);
                            }
                        }
                    }
                }

                receivedFragment.stopRefreshing();
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Shown only while hasMore is true and the fragment is attached, and never shown a second
        // time while it is already visible.
        if(receivedFragment.hasMore && receivedFragment.getActivity() != null && receivedFragment.progressDialog != null){
            if(!receivedFragment.progressDialog.isShowing())
                receivedFragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (receivedFragment.getActivity() != null && receivedFragment.progressDialog != null) {
            if (receivedFragment.progressDialog.isShowing()) {
                receivedFragment.progressDialog.cancel();
            }
        }
        // Calling stopRefreshing here also ends the indicator when success skipped it.
        receivedFragment.stopRefreshing();
    }

    @Override
    public void onRequestError(ResponseResult errorResponse) {

        if (receivedFragment.getActivity() != null && receivedFragment.progressDialog != null) {
            if (receivedFragment.progressDialog.isShowing()) {
                receivedFragment.progressDialog.cancel();
            }
        }
        if (receivedFragment.getActivity() != null) {
            // The toast needs an attached activity; dialog cleanup and stopRefreshing run either
            // way.
            ToastUtils.showError(receivedFragment.getActivity(), errorResponse);
        }
        receivedFragment.stopRefreshing();
    }

    /**
     * Cancellation leaves the dialog and the refresh indicator as they are.
     */
    @Override
    public void onRequestCancel() {

    }

}
