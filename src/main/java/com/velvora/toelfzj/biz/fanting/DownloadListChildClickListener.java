/*
 * Handles a tap on a row of the downloaded list. onChildClick logs the tap, switches the fragment
 * into download mode and rebuilds the shared static playList from tpoList then partList. It then
 * routes the tap to playTpo or playOld, depending on which groups hold data. Each helper sets
 * playIndex and the adapter selection, closes the list popup, starts the item's mp3 and fills the
 * header texts from that same item. Any exception along the way is logged, and the click still
 * returns false.
 */
package com.velvora.toelfzj.biz.fanting;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * Plays a tapped downloaded item. Switches to offline mode and rebuilds playList as downloaded tpo
 * followed by downloaded old, so a child maps to one playList index.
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
            // needPrepare stays false unless a helper runs; each helper sets it true just before
            // playAudio, so a tap with both lists empty leaves it false.
            fragment.needPrepare = false;
            fragment.isDownloadMode = true;
            // When playList is null the rebuild is skipped, and the playList lookup in either
            // helper then throws into the catch below, which only logs.
            if (FantingPracticeFragment.playList != null) {
                FantingPracticeFragment.playList.clear();
                FantingPracticeFragment.playList.addAll(fragment.tpoList);
                FantingPracticeFragment.playList.addAll(fragment.partList);
            }

            fragment.expandableListView.setSelectedChild(groupPosition, childPosition, true);

            // Group numbering depends on which lists have data. With both, group 0 is tpo and
            // group 1 is old. With only one, that list is the only group and groupPosition is not
            // checked. For example, with no tpo downloads, a tap at group 0, child 2 plays
            // partList[2].
            if (fragment.tpoList != null && fragment.tpoList.size() > 0 && fragment.partList != null && fragment.partList.size() > 0) {//两个都不为空
                if (groupPosition == 0) {
                    playTpo(childPosition);
                } else if (groupPosition == 1) {
                    playOld(childPosition);
                }
            } else if (fragment.tpoList != null && fragment.tpoList.size() > 0) {//只有tpo有数据
                playTpo(childPosition);
            } else if (fragment.partList != null && fragment.partList.size() > 0) {//只有old有数据
                playOld(childPosition);
            }
            fragment.groupAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    private void playTpo(int childPosition) {
        fragment.playIndex = childPosition;
        // -1 marks no selection in the old group; playOld passes the mirrored pair.
        fragment.groupAdapter.setSelectedPositions(childPosition, -1);
        if (fragment.listPopup != null && fragment.listPopup.isShowing()) {
            fragment.listPopup.dismiss();
        }
        fragment.needPrepare = true;
        fragment.playAudio(fragment.tpoList.get(childPosition).getMp3_path());
        // playList[playIndex] is the tapped item, because playList was just rebuilt
        // in the same tpo-then-old order.
        fragment.logoText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getClassify_name_en() + " " + fragment.tpoList.get(childPosition).getCategory());
        fragment.titleEnText.setText(fragment.tpoList.get(childPosition).getTitle_en());
        fragment.titleText.setText(fragment.tpoList.get(childPosition).getTitle_en());
        fragment.titleZhText.setText(fragment.tpoList.get(childPosition).getTitle());
        fragment.classifyText.setText("TPO " + fragment.tpoList.get(childPosition).getTpo());
    }

    private void playOld(int childPosition) {
        // Old items follow all tpo items. For example, 3 downloaded tpo and
        // childPosition 1 give playIndex 4; with no downloaded tpo items it equals childPosition.
        fragment.playIndex = fragment.tpoList.size() + childPosition;
        fragment.groupAdapter.setSelectedPositions(-1, childPosition);
        if (fragment.listPopup != null && fragment.listPopup.isShowing()) {
            fragment.listPopup.dismiss();
        }
        fragment.needPrepare = true;
        fragment.playAudio(fragment.partList.get(childPosition).getMp3_path());
        fragment.logoText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getClassify_name_en() + " " + fragment.partList.get(childPosition).getCategory());
        fragment.titleEnText.setText(fragment.partList.get(childPosition).getTitle_en());
        fragment.titleText.setText(fragment.partList.get(childPosition).getTitle_en());
        fragment.titleZhText.setText(fragment.partList.get(childPosition).getTitle());
        fragment.classifyText.setText("老托福 Part C " + fragment.partList.get(childPosition).getOld_no());
    }
}
