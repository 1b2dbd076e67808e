/*
 * Keeps at most one filter group open: when a group of the fragment's filter list expands, every
 * other group is collapsed.
 */
package com.velvora.toelfzj.biz.reading;

import android.widget.ExpandableListView;

class GroupExpandListener implements
        ExpandableListView.OnGroupExpandListener {

    final ReadingPracticeFragment fragment;

    GroupExpandListener(final ReadingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 设置一个全局监听，当有group被expand，除了被expand的group，其他group自动collapse
        for (int i = 0; i < fragment.filterList.getExpandableListAdapter().getGroupCount(); i++) {
            if (i != groupPosition) {
                fragment.filterList.collapseGroup(i);
            }
        }
    }
}
