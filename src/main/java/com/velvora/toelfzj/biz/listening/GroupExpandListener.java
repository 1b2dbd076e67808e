package com.velvora.toelfzj.biz.listening;

import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ListeningPracticeFragment fragment;

    GroupExpandListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Only groups 0 and 1 send an expand event.
        if (groupPosition == 0) {
            /**
             * 事件统计：对话式文章分类展开
             */
            EventTracker.onEvent(fragment.context, "listen_filter_dialogueDeploy");
        } else if (groupPosition == 1) {
            /**
             * 事件统计：讲座式文章分类展开
             */
            EventTracker.onEvent(fragment.context, "listen_filter_lectureDeploy");
        }
        // Keeps at most one group open. Expanding any group collapses every other one, counted
        // from the adapter's current group count.
        for (int i = 0; i < fragment.groupList.getExpandableListAdapter().getGroupCount(); i++) {
            if (i != groupPosition) {
                fragment.groupList.collapseGroup(i);
            }
        }
    }
}
