/*
 * Loads the data for a topic-vote page into ThematicSiftFragment. It follows the same order as the
 * sift callback: the progress dialog is shown before the request, and the refresh and load-more
 * indicators are stopped after it. A "200" reply fills the header, sets the vote button image from
 * the vote state, and hands the vote options to voteAdapter together with the vote state and type.
 * A failed request shows an error toast and the no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ThemaicVoteResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

// 专题投票数据
class ThematicVoteInfoCallback implements StringResponseCallback {
    final ThematicSiftFragment fragment;

    ThematicVoteInfoCallback(ThematicSiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String str) {
        try {
            // Any reply hides the no-network layout before parsing, even one whose status is not
            // "200".
            fragment.noNetworkLayout.setVisibility(View.GONE);
            ThemaicVoteResponse  response= JSON.parseObject(str, ThemaicVoteResponse.class);
            if(response !=null){

                // voteData is stored before the status check, so it holds the latest reply even
                // when the views are not updated.
                fragment.voteData=response.getData();

                if(fragment.voteData !=null && fragment.getActivity() !=null){
                    if ("200".equals(response.getStatus_code())) {
                        fragment.titleView.setText(fragment.voteData.getTitle());
                        fragment.headerTitleView.setText(fragment.voteData.getTitle());
                        fragment.headerNumView.setText(fragment.voteData
                                .getBrowse_num() + "次浏览");
                        fragment.headerContentView.setText(Html.fromHtml(fragment.voteData
                                .getSynopsis()));
                        fragment.headerSnumView.setText(fragment.voteData.getThematic_num());

                        // Vote state "0", "1" and "2" each select their own button image. Any
                        // other value leaves the button's previous background.
                        if ("0".equals(fragment.voteData.getVote_state())) {
                            fragment.voteStatusView
                                    .setBackgroundResource(R.drawable.vote_btn);
                        } else if ("1".equals(fragment.voteData.getVote_state())) {
                            fragment.voteStatusView
                                    .setBackgroundResource(R.drawable.vote_had_img);
                        } else if ("2".equals(fragment.voteData.getVote_state())) {
                            fragment.voteStatusView
                                    .setBackgroundResource(R.drawable.vote_end_img);
                        }

                        ImageLoader.getInstance().displayImage(
                                fragment.voteData.getAndroid_img(), fragment.headerBgView,
                                ThematicSiftFragment.headerImageOptions);
                        fragment.voteItems = fragment.voteData.getThematic_vote();
                        // The adapter receives the options together with the vote state and type,
                        // so each row is drawn from these values.
                        fragment.voteAdapter.setData(fragment.voteItems, fragment.voteData.getVote_state(), fragment.voteData.getVote_type());
                        // The animation record is reset after the new data is set and before the
                        // adapter is reattached.
                        fragment.voteAdapter.resetAnimation();
                        // Reattaching the adapter makes the list rebind from the top with the vote
                        // options.
                        fragment.listView.setAdapter(fragment.voteAdapter);

                    }

                }

            }


        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestError(ResponseResult error) {

        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            if (fragment.getActivity() != null) {
                // The toast and no-network layout are shown only while the fragment is attached,
                // since both need its activity.
                ToastUtils.showError(fragment.getActivity(), error);
                fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        // The list's refresh and load-more indicators are stopped after every request, whatever
        // its outcome.
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onRequestCancel() {

    }
}
