/*
 * Handles taps in the two-group filter list. A tap in group 0 picks a predicted question set, and
 * a tap in group 1 picks a task number within the current set. Both branches clear the shown
 * content, drop the record adapter, set entryNum, restore saved progress for a taskKey from
 * ExamProgressPreferences and start a request. They then close the popup and collapse both groups.
 * Group 0 also stores the chosen id under "predict_id", and group 1 reads it later, so the set
 * chosen first decides which set a task belongs to. Exceptions are only logged, and false is
 * always returned.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.biz.exam.ExamProgressPreferences;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.view.XListView;

import java.util.List;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final OralPracticeFragment fragment;

    ChildClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            if (groupPosition == 0) {
                EventTracker.onEvent(this.fragment.context, "speak_gre_item_brandBtn");
                // Resets the shared XListView footer flag before the list is refilled.
                XListView.mIsFooterReady = false;
                this.fragment.oralContents.clear();
                this.fragment.recordAdapter = null;
                this.fragment.entryNum = 3;
                this.fragment.taskKey = this.fragment.speakQuestions.get(childPosition).getPredict_id();
                this.fragment.taskName = this.fragment.speakQuestions.get(childPosition).getName();
                this.fragment.taskTime = this.fragment.speakQuestions.get(childPosition).getExam_date();
                // The key taskKey holds the question index, and taskKey+"index" holds the page; a
                // stored page of 0 (nothing saved) is treated as page 1.
                this.fragment.questionIndex = ExamProgressPreferences.loadProgress(this.fragment.context, this.fragment.taskKey);
                this.fragment.questionPage = ExamProgressPreferences.loadProgress(this.fragment.context, this.fragment.taskKey + "index");
                if (this.fragment.questionPage == 0) {
                    this.fragment.questionPage = 1;
                }
                // When resuming on a later page, the items cached for the previous page are
                // restored first. For example, questionPage 3 reads the string saved under
                // taskKey+"2" and parses it as a list of OralContent before page 3 is requested.
                if (this.fragment.questionPage > 1) {
                    String json = PrefsUtil.getString(this.fragment.context, this.fragment.taskKey + (this.fragment.questionPage - 1), "");
                    List newOralContents = new Gson().fromJson(json, new OralContentListType2(this).getType());
                    if ((this.fragment.oralContents != null) && (newOralContents != null)) {
                        this.fragment.oralContents.addAll(newOralContents);
                    }
                }
                this.fragment.filterAdapter.setSelection(childPosition, -1);
                String predictId = this.fragment.speakQuestions.get(childPosition).getPredict_id();
                this.fragment.currentPredictId = predictId ;
                this.fragment.requestQuestionPage(predictId, this.fragment.questionPage + "");
                PrefsUtil.putString(this.fragment.context, "predict_id", predictId);
                this.fragment.toggleFilterPopup();
                this.fragment.filterList.collapseGroup(0);
                this.fragment.filterList.collapseGroup(1);
                // PredictResponseCallback reads isOpenGroup 1 and opens the task group the next
                // time the sets load.
                PrefsUtil.putInt(this.fragment.context, "isOpenGroup", 1);
            } else if (groupPosition == 1) {
                EventTracker.onEvent(this.fragment.context, "speak_gre_item_taskBtn");
                XListView.mIsFooterReady = false;
                this.fragment.oralContents.clear();
                this.fragment.recordAdapter = null;
                this.fragment.filterAdapter.setSelectedTask(childPosition);
                this.fragment.entryNum = 8;
                PrefsUtil.putInt(this.fragment.context, "isOpenGroup", 2);
                // Falls back to fragment.predictId when no set has been stored yet.
                String predict_id = PrefsUtil.getString(this.fragment.context, "predict_id", "");
                if ("".equals(predict_id)) {
                    predict_id = this.fragment.predictId;
                }
                // The key joins the 1-based task number to the set id, so each task keeps its own
                // progress; for example, child 0 of set "12" gives "112".
                this.fragment.taskKey = ((childPosition + 1) + predict_id);
                this.fragment.questionIndex = ExamProgressPreferences.loadProgress(this.fragment.context, this.fragment.taskKey);
                this.fragment.requestTaskQuestions(childPosition + 1, predict_id);

                this.fragment.toggleFilterPopup();
                this.fragment.filterList.collapseGroup(0);
                this.fragment.filterList.collapseGroup(1);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return false;
    }
}
