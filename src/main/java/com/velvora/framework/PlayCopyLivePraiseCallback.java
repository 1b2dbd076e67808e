/*
 * Handles the like-count poll. The first successful reply, while lastPraise is 0, sets the count
 * directly. A later reply with a higher count shows the total minus up to 20 new likes and queues
 * one code-117 animation per withheld like.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.ZanData;
import com.velvora.framework.model.ZanResponse;

/**
 * 点赞回调
 */

class PlayCopyLivePraiseCallback extends BaseRequestCallback {

    final PlayCopyLiveActivity activity;

    PlayCopyLivePraiseCallback(PlayCopyLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {

            ZanResponse data = JSON.parseObject(response, ZanResponse.class);
            if (data != null && "200".equals(data.getStatus_code() + "")) {
                ZanData d = data.data;
                if (d != null) {
                    int praise = d.praise;
                    activity.outNumberText.setText(d.outnumber);
                    if (activity.lastPraise == 0) {//初始化
                        activity.praiseText.setText(praise + "");
                        activity.lastPraise = praise;
                    } else {
                        if (praise > activity.lastPraise) {//上一次网络请求后有新增点赞
                            int newPraise = praise - activity.lastPraise;
                            // New likes are capped at 20: with lastPraise 100 and a total of 135,
                            // the label shows 115 and 20 animations are queued 200 ms apart, from
                            // 0 to 3800 ms.
                            int num = (newPraise > 20 ? 20 : newPraise);
                            activity.praiseText.setText((praise - num) + "");
                            for (int i = 0; i < num; i++) {
                                activity.handler.sendEmptyMessageDelayed(117, i * 200);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }
}
