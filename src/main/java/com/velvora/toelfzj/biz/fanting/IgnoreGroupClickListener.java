/*
 * Returning true tells ExpandableListView the group tap is handled, so its default expand or
 * collapse on that tap does not happen.
 */
package com.velvora.toelfzj.biz.fanting;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView的GroupView点击处理器，消费点击，不做任何事情
 */
class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FantingPracticeFragment fragment;

    IgnoreGroupClickListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
