/*
 * Runs on the fragment's handler and shares the static playList with the click listener and the
 * request callback. The what 0 branch copies the player position into the time text, seek bar and
 * lyric view, and schedules itself again each second. The what 2 branch copies completed downloads
 * into tpoList and partList, then picks the online lists or the downloaded lists based on download
 * mode and the network state. Finally it refreshes the header from playList[playIndex] and
 * reattaches the adapter with every group expanded.
 */
package com.velvora.toelfzj.biz.fanting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.List;

/**
 * Drives the practice screen. Message 0 is the playback progress tick; message 2 rebuilds playList
 * and the header after the list request succeeds.
 */
class FantingPracticeMessageHandler extends Handler {
    final FantingPracticeFragment fragment;

    FantingPracticeMessageHandler(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The tick reschedules only while a player exists, so once mediaPlayer is null the
            // loop stops until what 0 is sent again.
            if (fragment.mediaPlayer != null) {
                FantingPracticeFragment.currentTimeText.setText(FantingPracticeFragment.formatTime(fragment.mediaPlayer.getCurrentPosition()));
                FantingPracticeFragment.playSeekBar.setMax(fragment.mediaPlayer.getDuration());
                FantingPracticeFragment.playSeekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
                FantingPracticeFragment.lrcView.seekLrcToTime(fragment.mediaPlayer.getCurrentPosition());
                fragment.progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } else if (msg.what == 2) {//用tpoList和oldList分别更新playList中的相应的大集合
            fragment.noNetworkLayout.setVisibility(View.GONE);
            // Both calls append; tpoList and partList are not cleared here.
            addDownloaded(fragment.type1List, fragment.tpoList);
            addDownloaded(fragment.type0List, fragment.partList);

            //断网后，如果有缓存，首先显示缓存列表值；用户手动点击断网模式时切换列表
            if (fragment.isDownloadMode) {
                // Download mode with nothing downloaded falls back to the online lists and leaves
                // download mode.
                if (fragment.tpoList.size() <= 0 && fragment.partList.size() <= 0) {
                    //offlineMode,但partList和tpoList为0
                    fragment.isDownloadMode = false;
                    showOnline();
                } else {
                    //offlineMode,且partList和tpoList有值
                    showDownloaded();
                }
            } else {
                // On Wi-Fi the online lists are shown whether or not downloads exist, and download
                // mode is not switched on.
                if (NetworkUtils.isWifi(fragment.getActivity())) {
                    showOnline();
                } else if (fragment.tpoList.size() <= 0 && fragment.partList.size() <= 0) {//断网后，如果没有缓存，不显示在线列表
                    // With nothing downloaded, any network shows the online lists. No network
                    // shows the no-network layout and returns before the header and adapter are
                    // touched.
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {//网络请求失败时，如果网络是连的，则显示在线列表
                        showOnline();
                    } else {
                        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                } else {//非WiFi且有缓存时，显示缓存列表
                    // Mobile data with downloads switches to download mode inside showDownloaded.
                    showDownloaded();
                }
            }

            // Guards the playIndex reads below. For example, with 3 items and playIndex 3
            // the method returns without touching the header or adapter.
            if(FantingPracticeFragment.playList == null || FantingPracticeFragment.playList.size() <= fragment.playIndex){
                return;
            }

            fragment.logoText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getClassify_name_en()
                    + " " + FantingPracticeFragment.playList.get(fragment.playIndex).getCategory());
            fragment.titleEnText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getTitle_en());
            fragment.titleText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getTitle_en());
            fragment.titleZhText.setText(FantingPracticeFragment.playList.get(fragment.playIndex).getTitle());
            // Type "0" marks an old item; any other type is shown as tpo.
            if (FantingPracticeFragment.playList.get(fragment.playIndex).getType().equals("0")) {
                fragment.classifyText.setText("老托福 Part C " + FantingPracticeFragment.playList.get(fragment.playIndex).getOld_no());
            } else {
                fragment.classifyText.setText("TPO " + FantingPracticeFragment.playList.get(fragment.playIndex).getTpo());
            }

            // The adapter is set again after setData and every group is expanded, so both groups
            // show their children.
            fragment.groupAdapter.setData(fragment.tpoList, fragment.partList);
            fragment.expandableListView.setAdapter(fragment.groupAdapter);
            for (int i = 0; i < fragment.groupAdapter.getGroupCount(); i++) {
                fragment.expandableListView.expandGroup(i);
            }
        }
    }

    /** Appends to downloaded the items of list whose download state is SUCCESS, with the saved file as mp3 path. */
    private void addDownloaded(List<DownloadListenBean> list, List<DownloadListenBean> downloaded) {
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo downloadInfo = QuestionUtils
                    .findDownloadByEId(list.get(i)
                            .getE_id(), fragment.downloadManager.getDownloadList());
            if (downloadInfo != null) {
                HttpHandler.State state = downloadInfo.getState();
                // Items with no DownloadInfo, or with a state other than SUCCESS, are left out.
                // The mp3 path is written onto the same bean the type list holds, so a later
                // showOnline playList built from the type lists also plays the saved file.
                if (state.equals(HttpHandler.State.SUCCESS)) {
                    list.get(i).setMp3_path(downloadInfo.getFileSavePath());
                    downloaded.add(list.get(i));
                }
            }
        }
    }

    /**
     * Leaves isDownloadMode and playIndex as they are.
     */
    private void showOnline() {
        FantingPracticeFragment.playList.clear();
        FantingPracticeFragment.playList.addAll(fragment.type1List);
        FantingPracticeFragment.playList.addAll(fragment.type0List);
    }

    private void showDownloaded() {
        // Sets download mode itself, which covers the mobile-data branch where it was still false.
        fragment.isDownloadMode = true;
        FantingPracticeFragment.playList.clear();
        FantingPracticeFragment.playList.addAll(fragment.tpoList);
        FantingPracticeFragment.playList.addAll(fragment.partList);
        // playIndex moves to the item matching playContent, or ends at 0 if there is
        // no match. It is left unchanged when playContent is null.
        for (int i = 0; i < FantingPracticeFragment.playList.size(); i++) {
            if (fragment.playContent != null) {
                if (fragment.playContent.equals(FantingPracticeFragment.playList.get(i).getE_id())) {
                    fragment.playIndex = i;
                    break;
                } else {
                    fragment.playIndex = 0;
                }
            }
        }
    }
}
