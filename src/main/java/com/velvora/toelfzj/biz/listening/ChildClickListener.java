/*
 * Handles taps on children of the fragment's expandable filter list. Every tap first dismisses the
 * fragment's popup. A tap in group 2 reloads the paragraph list and clears the adapter's selection
 * mark. A tap in any other group filters the list by the tapped child's classify id and marks that
 * child as selected. Groups 0 and 1 also send an analytics event.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ClassifyBean;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ListeningPracticeFragment fragment;

    ChildClickListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group 2 is handled apart because the adapter's getChild returns a whole string list for
        // it, not a ClassifyBean, so the cast below would fail there.
        if (groupPosition == 2) {
            fragment.popupWindow.dismiss();
            if (childPosition == 1) {
                /**
                 * 事件统计：排序点击
                 */
                EventTracker.onEvent(fragment.context, "listenPractice_sortClick");
                // Child 1 passes false to loadParagraphs and every other child of this group
                // passes true; both paths clear the check mark with -1, -1, which matches no real
                // position.
                fragment.loadParagraphs(false);
                fragment.groupAdapter.setSelection(-1, -1);
            } else {
                fragment.loadParagraphs(true);
                fragment.groupAdapter.setSelection(-1, -1);
            }
        } else {
            if (groupPosition == 0) {
                /**
                 * 事件统计：在对话式文章分类中选择
                 */
                EventTracker.onEvent(fragment.context, "listen_filter_dialogueItemChoose");
            } else if (groupPosition == 1) {
                /**
                 * 事件统计：在讲座式文章分类中选择
                 */
                EventTracker.onEvent(fragment.context, "listen_filter_lectureItemChoose");
            }
            fragment.popupWindow.dismiss();
            // The selected child is read back through the list's own adapter, so group and child
            // positions must match the adapter's current groups.
            ClassifyBean classify = (ClassifyBean) fragment.groupList.getExpandableListAdapter().getChild(groupPosition, childPosition);
            String classifyId = classify.id;
            fragment.filterParagraphs(classifyId, groupPosition);
            // The adapter only shows the check mark when both stored positions match a bound row,
            // so the list must redraw before the mark appears.
            fragment.groupAdapter.setSelection(groupPosition, childPosition);
        }
        // Returning true marks the click as consumed.
        return true;
    }
}
