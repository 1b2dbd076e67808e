package com.velvora.toelfzj.biz.fanting;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * Plays a tapped downloaded item. Switches to offline mode and rebuilds allItems as downloaded tpo
 * followed by downloaded old, so a child maps to one allItems index.
 */
class DownloadListChildClickListener implements ExpandableListView.OnChildClickListener {
    final FantingPracticeFragment fragment;

    DownloadListChildClickListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 下载列表音频item点击播放
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            EventTracker.onEvent(fragment.getActivity(), "fanting_clickPlayByDownload");
            // Cleared first and set true just before each playAudio. If both downloaded lists are
            // empty it stays false and nothing plays.
            fragment. isDownloadPlaying = false;
            fragment.isOfflineMode = true;
            if (FantingPracticeFragment.allItems != null) {
                FantingPracticeFragment.allItems.clear();
                FantingPracticeFragment.allItems.addAll(fragment.downloadedTpoList);
                FantingPracticeFragment.allItems.addAll(fragment.downloadedOldList);
            }

            fragment.expandableListView.setSelectedChild(groupPosition, childPosition, true);

            // With both lists non-empty, group 0 is tpo and group 1 is old.
            if (fragment.downloadedTpoList != null && fragment.downloadedTpoList.size() > 0 && fragment.downloadedOldList != null && fragment.downloadedOldList.size() > 0) {//两个都不为空
                if (groupPosition == 0) {
                    fragment.currentIndex = childPosition;
                    // Selection is passed as a tpo/old pair, with -1 for the group not tapped.
                    fragment.expandAdapter.setSelection(childPosition, -1);
                    // The popup is closed before playback starts.
                    if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                        fragment.popupWindow.dismiss();
                    }
                    fragment.isDownloadPlaying = true;
                    fragment.playAudio(fragment.downloadedTpoList.get(childPosition).getMp3_path());
                    // allItems[currentIndex] is the tapped item, because allItems was just rebuilt
                    // in the same tpo-then-old order.
                    fragment.subtitleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getClassify_name_en() + " " + fragment.downloadedTpoList.get(childPosition).getCategory());
                    fragment.titleEnView.setText(fragment.downloadedTpoList.get(childPosition).getTitle_en());
                    fragment.titleEnSecondView.setText(fragment.downloadedTpoList.get(childPosition).getTitle_en());
                    fragment.titleView.setText(fragment.downloadedTpoList.get(childPosition).getTitle());
                    fragment.tpoLabelView.setText("TPO " + fragment.downloadedTpoList.get(childPosition).getTpo());
                } else if (groupPosition == 1) {
                    // Old items follow all tpo items. For example, 3 downloaded tpo and
                    // childPosition 1 give currentIndex 4.
                    fragment.currentIndex = fragment.downloadedTpoList.size() + childPosition;
                    fragment.expandAdapter.setSelection(-1, childPosition);
                    if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                        fragment.popupWindow.dismiss();
                    }
                    fragment.isDownloadPlaying = true;
                    fragment.playAudio(fragment.downloadedOldList.get(childPosition).getMp3_path());
                    fragment.subtitleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getClassify_name_en() + " " + fragment.downloadedOldList.get(childPosition).getCategory());
                    fragment.titleEnView.setText(fragment.downloadedOldList.get(childPosition).getTitle_en());
                    fragment.titleEnSecondView.setText(fragment.downloadedOldList.get(childPosition).getTitle_en());
                    fragment.titleView.setText(fragment.downloadedOldList.get(childPosition).getTitle());
                    fragment.tpoLabelView.setText("老托福 Part C " + fragment.downloadedOldList.get(childPosition).getOld_no());
                }
            } else if (fragment.downloadedTpoList != null && fragment.downloadedTpoList.size() > 0) {//只有tpo有数据
                // With only one non-empty list, groupPosition is not consulted and childPosition
                // indexes that list.
                fragment.currentIndex = childPosition;
                fragment.expandAdapter.setSelection(childPosition, -1);
                if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                    fragment.popupWindow.dismiss();
                }
                fragment.isDownloadPlaying = true;
                fragment.playAudio(fragment.downloadedTpoList.get(childPosition).getMp3_path());
                fragment.subtitleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getClassify_name_en() + " " + fragment.downloadedTpoList.get(childPosition).getCategory());
                fragment.titleEnView.setText(fragment.downloadedTpoList.get(childPosition).getTitle_en());
                fragment.titleEnSecondView.setText(fragment.downloadedTpoList.get(childPosition).getTitle_en());
                fragment.titleView.setText(fragment.downloadedTpoList.get(childPosition).getTitle());
                fragment.tpoLabelView.setText("TPO " + fragment.downloadedTpoList.get(childPosition).getTpo());
            } else if (fragment.downloadedOldList != null && fragment.downloadedOldList.size() > 0) {//只有old有数据
                // Same offset as group 1. With no downloaded tpo items it equals childPosition.
                fragment.currentIndex = fragment.downloadedTpoList.size() + childPosition;
                fragment.expandAdapter.setSelection(-1, childPosition);
                if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                    fragment.popupWindow.dismiss();
                }
                fragment.isDownloadPlaying = true;
                fragment.playAudio(fragment.downloadedOldList.get(childPosition).getMp3_path());
                fragment.subtitleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getClassify_name_en() + " " + fragment.downloadedOldList.get(childPosition).getCategory());
                fragment.titleEnView.setText(fragment.downloadedOldList.get(childPosition).getTitle_en());
                fragment.titleEnSecondView.setText(fragment.downloadedOldList.get(childPosition).getTitle_en());
                fragment.titleView.setText(fragment.downloadedOldList.get(childPosition).getTitle());
                fragment.tpoLabelView.setText("老托福 Part C " + fragment.downloadedOldList.get(childPosition).getOld_no());
            }
            // The adapter is refreshed after every tap. Exceptions are logged, and returning false
            // leaves the click unconsumed.
            fragment.expandAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return false;
    }
}
