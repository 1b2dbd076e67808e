/*
 * Receives one page of posts for a hashtag and fills TagDetailActivity's list. Before the request,
 * the progress dialog is shown only while activity.hasMore is true. The first successful reply
 * clears that flag, so later page loads run without the dialog. On success it updates the tag
 * title and id from the server, replaces or appends the list items, and turns pull-to-load-more on
 * or off. Error shows the no-network layout. Finish and error both call stopLoading and close the
 * dialog.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommunityNewsListData;
import com.velvora.toelfzj.Models.CommunityNewsResponse;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

class TagDetailListCallback implements com.velvora.toelfzj.net.StringResponseCallback {
    final TagDetailActivity activity;

    TagDetailListCallback(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String str) {

        try {
            CommunityNewsResponse response = JSON.parseObject(str, CommunityNewsResponse.class);
            if(response != null){
                CommunityNewsListData data=response.getData();
                if (data != null && this != null) {
                    // Only a status code of "200" changes the screen. Other codes leave the list
                    // and the no-network layout as they were.
                    if ("200".equals(response.getStatus_code())) {
                        activity.noNetworkLayout.setVisibility(View.GONE);
                        if (activity.hasMore) {
                            // Clearing hasMore here is what makes onRequestPreExecute skip the
                            // progress dialog on every later request.
                            activity.hasMore = false;
                        }
                        HashTagBean hashtag = data.getHashtag();
                        if (hashtag != null) {
                            // Empty server values do not overwrite the title or id the activity
                            // already holds, for example the ones passed in its launch intent.
                            if (!TextUtils.isEmpty(hashtag.getTag_name())) {
                                activity.tagTitle = hashtag.getTag_name();
                            }
                            if (!TextUtils.isEmpty(hashtag.getTag_id())) {
                                activity.tagId = hashtag.getTag_id();
                            }
                            if (!TextUtils.isEmpty(activity.tagTitle)) {
                                activity.titleView.setText(activity.tagTitle);
                            }
                        }
                        activity.listView.setVisibility(View.VISIBLE);
                        // total_page arrives as a string. A non-numeric value throws
                        // NumberFormatException, which the catch below logs, and the list is then
                        // not updated.
                        activity.maxPage = Integer.parseInt(data.getTotal_page());
                        // A page counts as the last one when it holds at most 20 items and page
                        // equals maxPage. For example, page 3 of 3 with 12 items appends or sets
                        // those items and then disables pull-to-load. Page 2 of 3 keeps
                        // pull-to-load enabled.
                        if (data.getList().size() <= 20 && activity.page == activity.maxPage) {
                            if (activity.loadingMore) {
                                // When loading more, new items are only appended to the adapter,
                                // and activity.posts is left unchanged.
                                activity.adapter.appendItems(data.getList());
                            } else {
                                // On a fresh load, posts and the adapter both receive the new
                                // list, and the adapter is reattached so the list view rebinds
                                // from the top.
                                activity.posts = data.getList();
                                activity.adapter.setItems(data.getList());
                                activity.listView.setAdapter(activity.adapter);
                            }
                            activity.listView.setPullLoadEnable(false);
                        } else {
                            if (activity.loadingMore) {
                                activity.adapter.appendItems(data.getList());
                                activity.listView.setPullLoadEnable(true);
                            } else {
                                activity.posts = data.getList();
                                activity.adapter.setItems(data.getList());
                                activity.listView.setAdapter(activity.adapter);
                                activity.listView.setPullLoadEnable(true);
                            }
                        }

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
        // hasMore is true only until the first successful reply, so the blocking dialog appears
        // just for the first load.
        if (activity.hasMore && this != null) {
            if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (this != null && activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        // stopLoading runs after every request, whether it succeeded or failed, so the
        // pull-to-refresh and load-more indicators are reset.
        activity.stopLoading();
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        // A failed request shows the no-network layout, and the next "200" reply hides it again.
        activity.noNetworkLayout.setVisibility(View.VISIBLE);
        activity.stopLoading();
    }

    @Override
    public void onRequestCancel() {

    }
}
