/*
 * Handles the request that pulls reading scores from the server, showing the fragment's loading
 * dialog while it runs. On success each returned score is saved locally for its passage when none
 * is stored yet. On finish and on error the dialog is closed, the fragment's filter data is
 * refreshed and passages are filtered with "-1".
 */
package com.velvora.toelfzj.biz.reading;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.PullReadBean;
import com.velvora.toelfzj.Models.PullReadResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

class PullReadCallback implements StringResponseCallback {

    final ReadingPracticeFragment fragment;
    
    PullReadCallback(final ReadingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Each dialog call first checks that the fragment still has an activity and that the
        // dialog exists, so a callback arriving after detachment leaves the dialog alone.
        if (null != fragment.getActivity() && null != fragment.loadingDialog
                && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (null != fragment.getActivity() && null != fragment.loadingDialog
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }

        fragment.refreshFilterData();

        fragment.filterPassages("-1");
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (null != fragment.getActivity() && null != fragment.loadingDialog
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }

        fragment.refreshFilterData();

        fragment.filterPassages("-1");
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            PullReadResponse response = JSON.parseObject(result,
                    PullReadResponse.class);
            if (null != response) {
                List<PullReadBean> datas = response.data;
                if (null != datas && datas.size() > 0) {
                    for (PullReadBean data : datas) {
                        // 只保存本地还没有的成绩
                        String score = ExerciseLog.getScoreById(
                                fragment.getActivity(), data.passage_id);

                        if (TextUtils.isEmpty(score)) {
                            // Scores are stored as right_num/total, e.g. 7 right out of 10 saves
                            // "7/10".
                            ExerciseLog.saveScore(fragment.getActivity(),
                                    data.passage_id, data.right_num + "/"
                                            + data.total);
                        }
                    }

                    // Runs whenever the response held at least one score, even if every one was
                    // already stored, and sets the reading first-key flag to false.
                    FirstKeyManager.setFirstKeyShown(fragment.getActivity(),
                            FirstKeyManager.FirstKeyType.TYPE_READ, false);
                }
            }
        } catch (Exception e) {
            // Parse failures and any other exception are logged here and not rethrown.
            LogUtil.logException(e);
        }
    }
}
