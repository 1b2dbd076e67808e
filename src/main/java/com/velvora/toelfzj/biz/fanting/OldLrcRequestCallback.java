/*
 * Parses a JSON response into LrcResponse and, when it carries a non-empty Lrc list, saves it
 * through the old-list fragment's dbHelper and records the date for its eid with
 * DownloadListenLimit. Any exception from parsing or saving is logged and dropped. The other
 * request events do nothing.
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

class OldLrcRequestCallback implements StringResponseCallback {
    final DownloadOldFragment fragment;

    OldLrcRequestCallback(DownloadOldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            LrcResponse lrcResponse = JSON.parseObject(
                    response, LrcResponse.class);
            if (lrcResponse != null) {
                LrcData lrcData = lrcResponse.getData();
                // A null activity means the fragment is detached, so nothing is saved.
                if (null != lrcData && fragment.getActivity() != null) {
                    List<LrcBean> lrcBeans = lrcData.getLrc();

                    if (!QuestionUtils
                            .isListEmpty(lrcBeans)) {
                        // With no dbHelper, neither the list nor the date is stored.
                        if (fragment.dbHelper != null) {
                            fragment.dbHelper.saveLrcs(lrcBeans);
                            // The date is recorded only after saveLrcs returns; if that save
                            // throws, the catch skips this line.
                            DownloadListenLimit.saveLrcListenDate(fragment.getActivity(),
                                    fragment.eid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    /**
     * No loading dialog or error view is tied to this request; the remaining callbacks are
     * intentionally empty.
     */
    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult result) {

    }

    @Override
    public void onRequestCancel() {

    }
}
