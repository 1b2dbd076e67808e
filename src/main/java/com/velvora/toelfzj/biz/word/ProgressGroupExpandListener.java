/*
 * Keeps only one group of the progress list open at a time. Each expansion logs a tracking event,
 * collapses the previously expanded group if it differs, and stores the new position in
 * expandedGroup, where a negative value means no group is open.
 */
package com.velvora.toelfzj.biz.word;

import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;

class ProgressGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final WordPracticeProgressFragment fragment;

    ProgressGroupExpandListener(WordPracticeProgressFragment wordPracticeProgressFragment) {
        fragment = wordPracticeProgressFragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        EventTracker.onEvent(fragment.context, "word_learnedWord_clickWord");
        if (fragment.expandedGroup >= 0 && fragment.expandedGroup != groupPosition) {
            fragment.listView.collapseGroup(fragment.expandedGroup);
        }
        fragment.expandedGroup = groupPosition;

    }
}
