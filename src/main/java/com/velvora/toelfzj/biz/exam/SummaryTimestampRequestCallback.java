/*
 * Handles the timestamp request for the summary screen. On success it reads the tpos timestamp
 * from data, then timestamps, into fragment.tpoKey and checks it against the database under
 * k_tpos. It loads TPOs when the second result flag is set. It then rebuilds fragment.timestamps
 * from the questions array, with one k_question entry per entry in that array.
 */
package com.velvora.toelfzj.biz.exam;

import android.util.Log;

import com.velvora.toelfzj.db.bean.DataTimestampBean;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.List;
import java.util.Map;

class SummaryTimestampRequestCallback implements MapResponseCallback {
    final ExamSummaryFragemnt fragment;

    SummaryTimestampRequestCallback(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        fragment.progressDialog.show();
    }

    @Override
    public void onRequestSuccess(Map<String, Object> stringObjectMap) {
        Map<String, Object> dataMap = (Map<String, Object>) stringObjectMap.get("data");
        Map<String, Object> timestampMap = (Map<String, Object>) dataMap.get("timestamps");

        Map<String, Object> tposMap = (Map<String, Object>) timestampMap.get("tpos");
        fragment.tpoKey = (String) tposMap.get("timestamp");

        // The result is kept on the fragment in loadFlags; only its second value is read here.
        fragment.loadFlags = fragment.db.checkTimestamp("k_tpos", "tpo", fragment.tpoKey);
        if (fragment.loadFlags.second) {
            fragment.loadTpos();
        }

        List<Map<String, Object>> questionList = (List<Map<String, Object>>) timestampMap.get("questions");
        // Without a questions array, the earlier timestamps are kept unchanged.
        if (questionList != null) {
            // The list is cleared first so that a repeated reply does not add duplicate entries.
            fragment.timestamps.clear();
            for (Map<String, Object> question : questionList) {
                DataTimestampBean dataTimestampBean = new DataTimestampBean();
                // Example: an entry with type_id "5" and timestamp "t1" becomes a bean with dataId
                // 5, dataTime t1 and dataKey k_question.
                String id = (String) question.get("type_id");
                String timestamp = (String) question.get("timestamp");
                dataTimestampBean.dataId = id;
                dataTimestampBean.dataTime = timestamp;
                dataTimestampBean.dataKey = "k_question";
                fragment.timestamps.add(dataTimestampBean);
            }
        }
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
