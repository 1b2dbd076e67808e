/*
 * Handles the response to the request sent when word study ends in WordFirstStudyDetailFragment.
 * The fragment's progress dialog is shown before the request and closed on finish or error. On a
 * 200 status the path depends on fragment.isPaused. A paused exit returns RESULT_OK with isOver
 * set on the activity's own intent. A normal finish updates today's study counters in WordPrefs
 * and opens the study summary screen. Both paths stop sound playback and finish the activity.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;

class  FirstStudyDetailCallback implements StringResponseCallback {

    final WordFirstStudyDetailFragment fragment ;

    FirstStudyDetailCallback(WordFirstStudyDetailFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            BaseBean bean = JSON.parseObject(result, BaseBean.class);
            if (bean != null && "200".equals(bean.getStatus_code())) {

                if (fragment.getActivity() != null) {

                    // LearningExitListener sets isPaused just before calling finishStudy. This
                    // branch reports completion to the caller without opening the summary.
                    if (fragment.isPaused) {
                        // The extra is put on the activity's original intent, which is then handed
                        // back as the result data.
                        Intent it = fragment.getActivity().getIntent();
                        it.putExtra("isOver", true);
                        fragment.getActivity().setResult(Activity.RESULT_OK, it);

                        //停止声音播放动画
                        SoundPlayer.getInstance(fragment.getActivity()).stop();
                        fragment.getActivity().finish();
                    } else
                    {
                        // 设置当前状态为学习简报
                        WordPrefs.setTodayStudying(fragment.getActivity(), 0);
                        // 记录正在学习中的word学习状态
                        WordPrefs.increaseTodayStudied(fragment.getActivity());
                        // 更新复习单词数目，往本地添加1
                        WordPrefs.addReviewNum(fragment.getActivity(), 1);

                        // The summary screen is opened by layout id through
                        // BaseActivity.createIntent. This activity is then finished so back
                        // navigation does not return to it.
                        Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_word_first_study_summary);
                        fragment.startActivity(intent);

                        SoundPlayer.getInstance(fragment.getActivity()).stop();

                        fragment.getActivity().finish();
                    }
                }
            } else {
                // A parsed body with any status other than "200" only shows a toast. The activity
                // stays open and no counters change.
                if (fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
