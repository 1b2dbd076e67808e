/*
 * Turns a lyric response into LrcRow lines for the practice screen. Each LrcBean gives English
 * text, Chinese text, a time from parseTime and that time formatted as a string, and the finished
 * list goes to the shared lrcView. The language toggle is shown or hidden from the response. A
 * failed request shows an error toast while the fragment is attached.
 */
package com.velvora.toelfzj.biz.fanting;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.LrcBean;
import com.velvora.toelfzj.Models.LrcData;
import com.velvora.toelfzj.Models.LrcResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.lrcview_master.LrcRow;

import java.util.ArrayList;
import java.util.List;

class PracticeLrcRequestCallback implements StringResponseCallback {
    final FantingPracticeFragment fragment;

    PracticeLrcRequestCallback(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            LrcResponse response = JSON.parseObject(result, LrcResponse.class);
            if (response != null) {
                LrcData data = response.getData();
                if (data != null) {
                    List<LrcBean> lrcBeanList = data.getLrc();
                    // Built fresh on each call, so setLrc gets only this response's lines.
                    List<LrcRow> lrcRowList = new ArrayList<>();
                    if (lrcBeanList != null && lrcBeanList.size() > 0) {
                        // Made visible here but decided again after the loop from the first line
                        // only. For example, an empty Chinese text on line one hides the toggle
                        // even if later lines have Chinese.
                        fragment.langToggleBtn.setVisibility(View.VISIBLE);
                        for (int i = 0, len = lrcBeanList.size(); i < len; i++) {
                            LrcRow lrcRow = new LrcRow();
                            lrcRow.setContent(lrcBeanList.get(i).getEn());
                            lrcRow.setContentCh(lrcBeanList.get(i).getCh());
                            lrcRow.setTime(FantingPracticeFragment.parseTime(lrcBeanList.get(i).getTime()));
                            // parseTime runs a second time for the text, and its result is cast to
                            // int before formatTime.
                            lrcRow.setStrTime(FantingPracticeFragment.formatTime((int) (FantingPracticeFragment.parseTime(lrcBeanList.get(i).getTime()))));
                            lrcRowList.add(lrcRow);
                        }
                        if (!TextUtils.isEmpty(lrcBeanList.get(0).getCh())) {
                            fragment.langToggleBtn.setVisibility(View.VISIBLE);
                        } else {
                            fragment.langToggleBtn.setVisibility(View.INVISIBLE);
                        }
                        // lrcPending is cleared only when lines arrived. An empty list, missing
                        // data, a parse failure or a request error leave it unchanged.
                        fragment.lrcPending = false;
                        FantingPracticeFragment.lrcView.setLrc(lrcRowList);
                    }
                    else {
                        fragment.langToggleBtn.setVisibility(View.INVISIBLE);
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
        // No toast once the fragment is detached.
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
