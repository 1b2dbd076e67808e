/*
 * Callback for the summary list request. It shows the fragment's progress dialog before the
 * request and passes the reply's data list to parseAndSaveTpos. On failure it logs the error code,
 * and it cancels the dialog when the request finishes.
 */
package com.velvora.toelfzj.biz.exam;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.List;
import java.util.Map;

class SummaryListRequestCallback implements MapResponseCallback {
    final ExamSummaryFragemnt fragment;

    SummaryListRequestCallback(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.progressDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> stringObjectMap) {
        // The data entry is cast without a check, so if the key is absent, null is passed on to
        // parseAndSaveTpos.
        List<Map<String, Object>> list = (List<Map<String, Object>>) stringObjectMap.get("data");
        fragment.parseAndSaveTpos(list);
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        Log.i(ExamSummaryFragemnt.TAG, "onRequestError code:" + responseResult.code);
    }

    @Override
    public void onRequestFinish() {
        fragment.progressDialog.cancel();
    }
}
