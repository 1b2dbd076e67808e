/*
 * Callback for the request that saves the daily goal. It shows the fragment's progress dialog
 * before the request and shows an error toast on failure. On finish it dismisses the dialog and
 * closes the activity.
 */
package com.velvora.toelfzj.biz.profile;

import android.util.Log;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

class GoalSaveRequestCallback implements MapResponseCallback {
    private final SetDayAimFragment fragment;

    GoalSaveRequestCallback(SetDayAimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Map<String, Object> parsedResult) {
        LearningProgressPrefs.saveRandomQuestionKey(fragment.context, fragment.isRandom);
        LearningProgressPrefs.saveDayAimNums(fragment.context, fragment.weakNum, fragment.improveNum);
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            // The activity closes after both successful and failed requests.
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        Log.i(SetDayAimFragment.TAG, "onRequestError code:" + result.code);
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }
}
