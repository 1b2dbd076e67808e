/*
 * Handles each progress poll response in the login fragment's seat-robbing flow. It reads
 * process_status_code and rate from the response's data map and updates the fragment's progress
 * text and bar while the fragment is at status 2 or 4. On a final code it closes the progress,
 * loading and wait dialogs and removes pending message 111. Codes 201 and 401 are acted on at any
 * status, 203 at status 2, 204 at status 2 or 3, and 205, 206, 207 and 402 only at status 4. The
 * fragment's done flag lets each outcome run at most once, even when several poll replies arrive.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.util.Log;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;

/**
 * 抢座结果处理逻辑
 */
class RobResultCallback implements MapResponseCallback {

    final NeeaLoginFragment fragment;

    RobResultCallback(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        Map<String, Object> dataMap = (Map<String, Object>)map.get("data");
        // The code arrives as a JSON number and is truncated to int, so 206.0 becomes 206; a
        // missing code fails the unboxing.
        int code = ((Double)dataMap.get("process_status_code")).intValue();
        // rate is a fraction, so 0.375 gives (int) 37.5 = 37, a truncation rather than rounding.
        // It is stored at every status, but the views are refreshed only below.
        if (dataMap.containsKey("rate")){
            double current = (double)dataMap.get("rate");
            fragment.progress = (int)(current * 100);
        }
        // Only stages 2 and 4 refresh the visible text and bar; at other stages the value is just
        // kept in fragment.progress.
        if ((fragment.status == 2 || fragment.status == 4) && dataMap.containsKey("rate")) {
            double current = (double)dataMap.get("rate");
            fragment.progress = (int)(current * 100);

            // getActivity() is null once the fragment is detached, so the resource lookup is
            // skipped then.
            if (fragment.progressText != null && fragment.getActivity() != null) {
                // The text is the localized prefix followed by the percentage, for example the
                // prefix plus "37%".
                fragment.progressText.setText(fragment.getActivity().getResources().getString(R.string.neea_login_current_progress) + fragment.progress + "%");
                LogUtil.logDebug("当前进度：" + current);
            }

            if (fragment.progressBar != null) {
                fragment.progressBar.setProgress(fragment.progress);
                LogUtil.logDebug("当前progress：" + fragment.progress);
            }
        }

        // For 201, dialogs close and polling stops at any status, but finishStep(1) runs only at
        // status 1.
        if (code == 201) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
            if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                fragment.waitDialog.cancel();
            }
            // Drops any pending message 111, the message LoginRequestCallback schedules, so it is
            // not delivered after this result.
            fragment.handler.removeMessages(111);
            // done keeps a second 201 reply from a poll already in flight from calling finishStep
            // again.
            if (fragment.status == 1 && !fragment.done) {
                fragment.done = true;
                fragment.finishStep(1);
            }

        } else if (code == 401) {
            // For 401, at any status, the flow ends and the server's msg is shown once through
            // showMessage.
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
            if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                fragment.waitDialog.cancel();
            }
            fragment.handler.removeMessages(111);
            String msg = (String)dataMap.get("msg");
            if (!fragment.done) {
                fragment.done = true;
                fragment.showMessage(msg);
            }

        } else if (code == 203) {
            // 203 is acted on only at status 2, where the server's msg is shown once as a warning.
            if (fragment.status == 2) {
                String msg = (String)dataMap.get("msg");
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;
                    fragment.showWarning(msg);
                }
            }
        } else if (code == 204) {
            // 204 ends stage 2 or stage 3, and finishStep receives the current stage number.
            if (fragment.status == 2) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;
                    fragment.finishStep(2);
                }

            } else if (fragment.status == 3) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;
                    fragment.finishStep(3);
                }
            }

        } else if (code == 206) {
            // 206 at status 4 opens the result screen with code 206, exam_time and seat_code, then
            // finishes the current activity.
            if (fragment.status == 4) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;

                    // When seat_info is absent, a toast is shown and the result screen still
                    // opens, with an empty exam time and seat code.
                    Map<String, String> seatInfo = (Map<String, String>)dataMap.get("seat_info");

                    if (seatInfo != null) {
                        // Two events are recorded for a won seat: one with the fragment's context
                        // and one with its activity.
                        EventTracker.onEvent(fragment.context, "neeaLogin_robSuccess");
                        EventTracker.onEvent(fragment.getActivity(), "seat_robbingSeat_robSuccess", null, null);

                        Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_rob_result);
                        intent.putExtra("code", 206);
                        intent.putExtra("exam_time", seatInfo.get("exam_time"));
                        intent.putExtra("seat_code", seatInfo.get("seat_code"));
                        fragment.startActivity(intent);
                        fragment.getActivity().finish();
                    } else {
                        ToastUtils.showToast(fragment.context, R.string.neea_login_no_seat_info);

                        //抢到座位信息为空，则直接进入结果页面，信息为空
                        Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_rob_result);
                        intent.putExtra("code", 206);
                        intent.putExtra("exam_time", "");
                        intent.putExtra("seat_code", "");
                        fragment.startActivity(intent);
                        fragment.getActivity().finish();
                    }
                }
            }

        } else if (code == 205) {
            // 205 at status 4 closes the dialogs, stops polling and shows a toast; unlike the
            // other final codes, it leaves done unchanged.
            if (fragment.status == 4) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);

                ToastUtils.showToast(fragment.context, R.string.neea_login_reg_fail);
            }

        } else if (code == 207) {
            // 207 at status 4 shows the server's msg once through showError.
            if (fragment.status == 4) {
                String msg = (String)dataMap.get("msg");
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;
                    fragment.showError(msg);
                }
            }
        } else if (code == 402) {
            // 402 at status 4 opens the result screen with only code 402 and no seat data, then
            // finishes the activity.
            if (fragment.status == 4) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.cancel();
                }
                fragment.handler.removeMessages(111);
                if (!fragment.done) {
                    fragment.done = true;
                    Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_rob_result);
                    intent.putExtra("code", 402);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // A failed poll is only logged, and the dialogs and any pending message 111 are left as
        // they are.
        Log.i(NeeaLoginFragment.TAG, "onRequestError code:" + error.code);
    }

    @Override
    public void onRequestFinish() {

    }
}
