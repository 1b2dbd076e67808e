/*
 * Receives a lyric request result for the download screen and stores it locally. A parsed,
 * non-empty lyric list is saved through dbHelper, and then the lrc listen date for currentEid is
 * recorded. The other callbacks do nothing, so failures leave no trace beyond the log.
 */
package com.velvora.toelfzj.biz.fanting;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.LrcBean;
import com.velvora.toelfzj.Models.LrcData;
import com.velvora.toelfzj.Models.LrcResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

class DownloadTpoLrcCallback implements StringResponseCallback {
    final DownloadTpoFragment fragment;

    DownloadTpoLrcCallback(DownloadTpoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            LrcResponse response = JSON.parseObject(result, LrcResponse.class);

            if (response != null) {
                LrcData data = response.getData();
                if (data != null) {
                    // A detached fragment skips saving entirely; the date call takes the activity
                    // as its context.
                    if (fragment.getActivity() != null) {
                        List<LrcBean> lrcBeanList = data.getLrc();
                        if (!QuestionUtils.isListEmpty(lrcBeanList) && fragment.dbHelper != null) {
                            fragment.dbHelper.saveLrcs(lrcBeanList);
                            // Recorded only after saveLrcs returns, so a throw there leaves the
                            // date unsaved.
                            DownloadListenLimit.saveLrcListenDate(fragment.getActivity(), fragment.currentEid);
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

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {

    }

    @Override
    public void onRequestCancel() {

    }
}
