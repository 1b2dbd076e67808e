/*
 * Keeps at most one filter group open. When a group expands, every other group in the adapter
 * collapses, so opening one group closes the other.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final GreSpeakTpoListFragment fragment;

    GroupExpandListener(GreSpeakTpoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int index = 0; index < fragment.filterListView.getExpandableListAdapter().getGroupCount(); index++) {
            if (index != groupPosition) {
                fragment.filterListView.collapseGroup(index);
            }
        }
    }
}
