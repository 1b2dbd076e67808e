/*
 * Watches a text view of the fragment. After each non-empty change it shows the all-finished icon
 * when doneTaskCount equals the task list size and hides it otherwise. Empty text or a detached
 * fragment leaves the icon unchanged.
 */
package com.velvora.toelfzj.biz.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velvora.toelfzj.utils.StringUtils;

/**
 * 文字变化后按已完成任务数切换全部完成图标
 */
class VisibilityTextWatcher implements TextWatcher {

    final StudyListFragment fragment;

    VisibilityTextWatcher(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isNotEmpty(s.toString())) {
            if (null != fragment.getActivity()) {
                // For example, 4 done of 4 shows the icon and 3 of 4 hides it. taskList must
                // already be set by the time the text changes.
                if (fragment.doneTaskCount == fragment.taskList.size()) {
                    fragment.allFinishIcon.setVisibility(View.VISIBLE);
                } else {
                    fragment.allFinishIcon.setVisibility(View.GONE);
                }

            }
        }
    }
}
