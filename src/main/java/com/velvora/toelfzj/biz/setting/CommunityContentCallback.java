/*
 * Loads community text from a JSON response into CommunitynormFragment's web view. The loading
 * dialog is shown before the request and cancelled when it finishes or fails. On success the body
 * is parsed into CommunityResponse and its content is wrapped in a styled div; on error the web
 * view is hidden and the empty layout is shown.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommunityBean;
import com.velvora.toelfzj.Models.CommunityResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

class CommunityContentCallback implements StringResponseCallback {

    final CommunitynormFragment fragment;

    CommunityContentCallback(CommunitynormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Each UI step checks getActivity() first, so a callback that arrives after the fragment
        // is detached changes nothing.
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String content) {
        try {

            CommunityResponse communityResponse = JSON.parseObject(content, CommunityResponse.class);
            if (communityResponse != null) {
                CommunityBean communityBean = communityResponse.getData();
                // night_style is the same preference NightModeCheckListener writes; true picks the
                // grey #9a9daa text and false the darker #666666.
                boolean isNight = PrefsUtil.getBoolean(fragment.getActivity(), "night_style", false);
                if (isNight) {
                    fragment.webView.loadDataWithBaseURL("", "<div style='color:#9a9daa;padding:15 15 0 15;'>" + communityBean.getContent() + "</div>", "text/html", "UTF-8", null);
                } else {
                    fragment.webView.loadDataWithBaseURL("", "<div style='color:#666666;padding:15 15 0 15;'>" + communityBean.getContent() +"</div>", "text/html", "UTF-8", null);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or display, including a missing data field, is logged and
            // the view is left as it was.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (null != fragment.getActivity()) {
            if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
                // The switch to the empty layout sits inside the dialog check, so it runs only
                // while the dialog is still showing.
                fragment.webView.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
