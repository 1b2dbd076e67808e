/*
 * Handles the response of a request for the user's listening records. On success it parses the
 * JSON and saves each record as a right/total score, but only for paragraphs with no saved score,
 * then clears the listen first-key flag. The pre-execute callback shows the fragment's progress
 * dialog, and the finish and error callbacks hide it. Both also reload the classify groups and
 * apply the "-1", -1 filter, so the list is built even when the request fails.
 */
package com.velvora.toelfzj.biz.listening;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.PullListenBean;
import com.velvora.toelfzj.Models.PullListenResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

class PullListenCallback implements StringResponseCallback {
    final ListeningPracticeFragment fragment;

    PullListenCallback(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            PullListenResponse response = JSON.parseObject(result, PullListenResponse.class);
            if (response != null) {
                List<PullListenBean> beans = response.data;
                // A null or empty data list leaves scores and the first-key flag unchanged.
                if (beans != null && beans.size() > 0) {
                    for (PullListenBean bean : beans) {
                        String score = ExerciseLog.getScoreById(fragment.getActivity(), bean.paragraph_id);
                        // A saved local score is never overwritten; a missing one is stored as
                        // right_num/total, e.g. 7 right of 10 is saved as "7/10".
                        if (TextUtils.isEmpty(score)) {
                            ExerciseLog.saveScore(fragment.getActivity(), bean.paragraph_id, bean
                                    .right_num + "/" + bean.total);
                        }
                    }
                    // The flag is cleared once per response that has at least one record, whether
                    // or not any score was new.
                    FirstKeyManager.setFirstKeyShown(fragment.getActivity(), FirstKeyManager.FirstKeyType
                            .TYPE_LISTEN, false);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is touched only while the fragment is attached to an activity, and it is
        // shown only if not already showing.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (!fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
            }
        }

        // Groups are loaded before filtering, and "-1", -1 is passed as the filter.
        fragment.loadClassifyGroups();

        fragment.filterParagraphs("-1", -1);
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null) {
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
            }
        }

        // On error the dialog is closed and the list is rebuilt the same way as on finish, so the
        // screen does not wait on a failed request.
        fragment.loadClassifyGroups();

        fragment.filterParagraphs("-1", -1);
    }

    @Override
    public void onRequestCancel() {
    }
}
