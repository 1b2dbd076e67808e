/*
 * Handles the map-shaped reply to a question-list request and writes the results straight into
 * OralPracticeFragment's package-visible fields. When data is a map, it records the paging fields,
 * appends each list entry as an OralContent, rebuilds the question labels and the pager adapter,
 * and then, if questionIndex is in range, selects that question and requests its voices. For
 * entryNum 3 it also saves the accumulated list as JSON in preferences. The pre-execute and finish
 * callbacks show and dismiss the fragment's loading dialog; errors are ignored.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.text.Html;
import android.text.TextUtils;

import com.velvora.toelfzj.Models.OralContent;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 口语题目网络请求回调 */
class OralContentListRequestListener implements MapResponseCallback {

    final OralPracticeFragment fragment;

    OralContentListRequestListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Map<String, Object> result) {

        // A data value that is an ArrayList carries nothing this handler reads, so such a reply is
        // dropped.
        if (result.get("data").getClass() != ArrayList.class) {
            Map<String, Object> data = (Map<String, Object>) result.get("data");
            if (3 == fragment.entryNum) {
                // total_num and total_page must arrive as Double, and exam_date and predict_name
                // as String, or the casts throw ClassCastException.
                fragment.pageLimit = (Double) data.get("total_num");
                fragment.totalPages = (Double) data.get("total_page");
                fragment.taskTime = (String) data.get("exam_date");
                fragment.taskName = (String) data.get("predict_name");
            } else {
                // Other entry modes set the paging fields to zero and keep the earlier taskTime
                // and taskName.
                fragment.pageLimit = 0.0;
                fragment.totalPages = 0.0;
            }

            Object obj = data.get("list");
            // A list of any type other than ArrayList stops processing after the paging fields are
            // set; a missing list skips the rest without error.
            if (obj != null && obj.getClass() != ArrayList.class) {
                return;
            }
            List<Map<String, Object>> oralContentListMap = (List<Map<String, Object>>) data.get("list");
            if (oralContentListMap != null) {
                for (Map<String, Object> questionMap : oralContentListMap) {
                    String questionId = (String) questionMap.get("question_id");
                    String question = (String) questionMap.get("question");
                    String thought = (String) questionMap.get("thought");
                    String label = (String) questionMap.get("label");
                    String followNum = (String) questionMap.get("follow_num");
                    String predictId = "";
                    // predict_ques_id falls back to an empty string when it is missing or empty.
                    if (!TextUtils.isEmpty((String) questionMap.get("predict_ques_id"))) {
                        predictId = (String) questionMap.get("predict_ques_id");
                    }
                    OralContent oralContent = new OralContent(questionId, "", question, thought, label,
                            followNum, predictId);
                    // Entries are appended, so items already in oralContents stay ahead of this
                    // page's items.
                    fragment.oralContents.add(oralContent);
                }
                if (3 == fragment.entryNum) {
                    com.google.gson.Gson serializer = new com.google.gson.Gson();
                    String json = serializer.toJson(fragment.oralContents);
                    LogUtil.logDebugWithTag("amber", fragment.taskKey + fragment.currentPage + "--" + fragment.oralContents.size());
                    // The whole accumulated list is stored as JSON under the key taskKey +
                    // currentPage, so each page number gets its own entry.
                    PrefsUtil.putString(fragment.context, fragment.taskKey + fragment.currentPage, json);

                }

                fragment.labels = new ArrayList<>();
                int size = fragment.oralContents.size();
                for (int i = 0; i < size; i++) {
                    fragment.labels.add(fragment.oralContents.get(i).getQuestion());
                }

                // A new pager adapter is built on every reply, with labels rebuilt from scratch
                // from all questions.
                fragment.pagerAdapter = new OralContentPagerAdapter(fragment.getChildFragmentManager());
                fragment.pagerAdapter.setContents(fragment.currentPage, fragment.oralContents, fragment.taskName,
                        fragment.pageLimit, fragment.titleText, fragment.taskTime);
                fragment.pager.setAdapter(fragment.pagerAdapter);

                // Only when questionIndex falls inside the list does the fragment show that
                // question's thought, move the pager to it and request its voices with the
                // arguments "1" and "20"; showProgress and clearOnLoad are set before that
                // request.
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
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = DialogUtils.createLoadingDialog(fragment.context);
        }
        fragment.loadingDialog.show();
    }

    @Override
    public void onRequestFinish() {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        // stopListLoading runs after every finished request, whether or not the dialog was
        // showing.
        fragment.stopListLoading();
    }

    @Override
    public void onRequestError(ResponseResult error) {

    }
}
