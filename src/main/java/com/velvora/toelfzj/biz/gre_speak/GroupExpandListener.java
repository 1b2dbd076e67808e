/*
 * Keeps at most one group open: when a group expands, every other group index below the adapter's
 * group count is collapsed.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final OralPracticeFragment fragment;

    GroupExpandListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.fragment.filterAdapter.getGroupCount(); i++)
            if (groupPosition != i)
                this.fragment.filterList.collapseGroup(i);
    }
}
