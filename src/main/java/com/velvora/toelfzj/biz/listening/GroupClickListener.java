package com.velvora.toelfzj.biz.listening;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.PrefsUtil;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ListeningPracticeFragment fragment;

    GroupClickListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only group 3 acts here. When everything is cached, the view at list index 3 is disabled.
        // Otherwise the popup closes and downloaded paragraphs load.
        if (groupPosition != 2 && groupPosition == 3) {
            boolean cacheAll = PrefsUtil.getBoolean(fragment.context, "isCacheAll", false);
            if (cacheAll) {
                fragment.groupList.getChildAt(3).setEnabled(false);
            } else {
                /**
                 * 事件统计：点击收听下载
                 */
                EventTracker.onEvent(fragment.context, "listenPractice_downloadClick");

                fragment.popupWindow.dismiss();
                fragment.loadDownloadedParagraphs();
            }
        }
        // Returning false lets the list still expand or collapse the group.
        return false;
    }
}
