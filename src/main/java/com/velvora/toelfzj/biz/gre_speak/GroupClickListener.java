/*
 * Lets every group header click fall through. Returning false leaves the expandable list to expand
 * or collapse the group itself, and an expansion then fires GroupExpandListener.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final OralPracticeFragment fragment;

    GroupClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
