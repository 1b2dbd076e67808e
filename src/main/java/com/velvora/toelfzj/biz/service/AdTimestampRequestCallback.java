/*
 * Checks whether the server's ad timestamp has changed and picks the next step from that. A "200"
 * reply whose timestamp differs from EasyPageService.lastTimestamp posts message 22, which
 * requests the full ad list; a matching timestamp posts 23, which starts AdLoadThread with the ads
 * already held. onRequestFinish queues message 27 one minute later, and EasyPageHandler turns 27
 * back into requestTimestamp, so the checks repeat.
 */
package com.velvora.toelfzj.biz.service;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.AdTimestampInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

final class AdTimestampRequestCallback implements StringResponseCallback {

    @Override
    public void onRequestSuccess(String response) {
        LogUtil.logDebug(response);
        try {
            AdTimestampInfo adTimestampInfo = JSON.parseObject(response, AdTimestampInfo.class);
            if (adTimestampInfo != null) {
                if ("200".equals(adTimestampInfo.status_code) && adTimestampInfo.data != null) {
                    // A null timestamp means no ad list has been stored yet. Replacing it with "0"
                    // stops equals from throwing and makes almost any server value count as new:
                    // stored null, server "42" compares as "0" vs "42", so message 22 is sent.
                    if (EasyPageService.lastTimestamp == null) EasyPageService.lastTimestamp = "0";
                    if (!EasyPageService.lastTimestamp.equals(adTimestampInfo.data.timestamp)) {
                        EasyPageService.handler.sendEmptyMessage(22);
                    } else {
                        EasyPageService.handler.sendEmptyMessage(23);
                    }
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
        // 60 * 1000 ms is 60 seconds. This delayed 27 is the step shown here that starts the next
        // check, so removing it ends the repeat.
        EasyPageService.handler.sendEmptyMessageDelayed(27, 60 * 1000);
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        LogUtil.logDebug(responseResult.message);
    }

    @Override
    public void onRequestCancel() {
    }
}
