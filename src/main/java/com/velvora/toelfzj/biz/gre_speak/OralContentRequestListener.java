/*
 * Handles a string reply to a question-list request: fastjson parses it into OralContentBean, and
 * only a status_code of "200" is applied. On success it replaces the fragment's oralContents
 * outright, rebuilds the labels and the pager adapter, and selects questionIndex and requests its
 * voices when that index is in range. The loading dialog is shown before the request and dismissed
 * on finish; errors are toasted only while the fragment is attached to an activity.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.text.Html;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.OralContentBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;

class OralContentRequestListener implements StringResponseCallback {

    final OralPracticeFragment fragment;

    OralContentRequestListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        OralContentBean oralContentBean = JSON.parseObject(result, OralContentBean.class);
        if (oralContentBean != null && "200".equals(oralContentBean.getStatus_code())) {
            // Replaces the list rather than appending to it; null data yields empty labels and a
            // pager adapter over null contents.
            fragment.oralContents = oralContentBean.getData();
            fragment.labels = new ArrayList<>();
            int size = (fragment.oralContents == null) ? 0 : fragment.oralContents.size();
            for (int i = 0; i < size; i++) {
                fragment.labels.add(fragment.oralContents.get(i).getQuestion());
            }

            fragment.pagerAdapter = new OralContentPagerAdapter(fragment.getChildFragmentManager());
            fragment.pagerAdapter.setContents(fragment.currentPage, fragment.oralContents, fragment.taskName, fragment.pageLimit,
                    fragment.titleText, fragment.taskTime);
            fragment.pager.setAdapter(fragment.pagerAdapter);

            // Same selection step as the map-based list listener: thought text, pager position,
            // lastQuestionId, then the voices request.
            if (fragment.oralContents != null && fragment.oralContents.size() > fragment.questionIndex) {
                fragment.thoughtText.setText(Html.fromHtml(fragment.oralContents.get(fragment.questionIndex).getThought()));
                fragment.showProgress = true;
                fragment.clearOnLoad = true;
                fragment.pager.setCurrentItem(fragment.questionIndex);
                fragment.lastQuestionId = fragment.oralContents.get(fragment.questionIndex).getQuestion_id();
                fragment.requestVoices("/toeflpractice/voices", "question_id=",
                        fragment.oralContents.get(fragment.questionIndex).getQuestion_id(),
                        "1", "20");
            }

        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = DialogUtils.createLoadingDialog(fragment.context);
        }
        fragment.loadingDialog.show();
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        fragment.stopListLoading();
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // getActivity returns null once the fragment is detached, and the toast is skipped then.
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }
}
