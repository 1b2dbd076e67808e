/*
 * Keeps at most one group of the fragment's review list expanded by collapsing the previous group
 * when another one expands.
 */
package com.velvora.toelfzj.biz.word;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final WordFirstStudySummaryFragment fragment;

    GroupExpandListener( WordFirstStudySummaryFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onGroupExpand(int groupPosition) {
        // A negative expandedGroup skips the collapse, and re-expanding the same group collapses
        // nothing.
        if (fragment.expandedGroup >= 0 && fragment.expandedGroup != groupPosition) {
            fragment.reviewList.collapseGroup(fragment.expandedGroup);
        }
        fragment.expandedGroup = groupPosition;
    }
}
