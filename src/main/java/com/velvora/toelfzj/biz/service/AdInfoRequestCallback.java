/*
 * Handles the reply to an ad-list request. The JSON body is parsed into AdInfos, and only a "200"
 * status with a non-null data block updates anything: the ad list and its timestamp go into
 * EasyPageService's static fields, then message 21 is posted to the service handler. Errors and
 * parse failures are only logged and leave the stored ads as they were.
 */
package com.velvora.toelfzj.biz.service;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.AdInfos;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

final class AdInfoRequestCallback implements StringResponseCallback {

    @Override
    public void onRequestSuccess(String response) {
        LogUtil.logDebug(response);
        try {
            AdInfos adInfos = JSON.parseObject(response, AdInfos.class);
            if (adInfos != null) {
                if ("200".equals(adInfos.status_code) && adInfos.data != null) {
                    // Both fields are assigned before the message is queued, so case 21 in
                    // EasyPageHandler already sees the new list and timestamp.
                    EasyPageService.overrideAds = adInfos.data.ads;
                    EasyPageService.lastTimestamp = adInfos.data.timestamp;
                    EasyPageService.handler.sendEmptyMessage(21);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json 解析异常");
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
        // Errors are logged only; nothing is retried from here.
        LogUtil.logDebug(error.message);
    }

    @Override
    public void onRequestCancel() {
    }
}
