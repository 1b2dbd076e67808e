package com.velvora.toelfzj.biz.listening;

import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ListeningPracticeFragment fragment;

    GroupCollapseListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Only groups 0 and 1 report a collapse. This also fires for the collapses that
        // GroupExpandListener triggers.
        if (groupPosition == 0) {
            /**
             * 事件统计：对话式文章分类折叠
             */
            EventTracker.onEvent(fragment.context, "listen_filter_dialogueFold");
        } else if (groupPosition == 1) {
            /**
             * 事件统计：讲座式文章分类折叠
             */
            EventTracker.onEvent(fragment.context, "listen_filter_lectureFold");
        }
    }
}
