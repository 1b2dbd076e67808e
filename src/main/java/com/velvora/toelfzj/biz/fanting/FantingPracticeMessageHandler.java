package com.velvora.toelfzj.biz.fanting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Drives the practice screen. Message 0 is the playback progress tick; message 2 rebuilds allItems
 * and the header after the list request succeeds.
 */
class FantingPracticeMessageHandler extends Handler {
    final FantingPracticeFragment fragment;

    FantingPracticeMessageHandler(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Refreshes the time label, progress bar and lyric position, then reposts itself after
        // 1000 ms. The loop stops once mediaPlayer is null.
        if (msg.what == 0) {
            if (fragment.mediaPlayer != null) {
                FantingPracticeFragment.currentTimeView.setText(FantingPracticeFragment.formatTime(fragment.mediaPlayer.getCurrentPosition()));
                FantingPracticeFragment.progressBar.setMax(fragment.mediaPlayer.getDuration());
                FantingPracticeFragment.progressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
                FantingPracticeFragment.lrcView.seekLrcToTime(fragment.mediaPlayer.getCurrentPosition());
                fragment.progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } else if (msg.what == 2) {//用tpoList和oldList分别更新allItems中的相应的大集合
            // Items whose download state is SUCCESS get the saved file as their mp3 path and are
            // appended to the downloaded lists. Those lists are not cleared here.
            fragment.emptyView.setVisibility(View.GONE);
            int count1 = fragment.tpoList.size();
            int count2 = fragment.oldList.size();
            for (int i = 0; i < count1; i++) {
                DownloadInfo downloadInfo = QuestionUtils
                        .findDownloadByEId(fragment.tpoList.get(i)
                                .getE_id(), fragment.downloadManager.getDownloadList());
                if (downloadInfo != null) {
                    HttpHandler.State state = downloadInfo.getState();
                    if (state.equals(HttpHandler.State.SUCCESS)) {
                        fragment.tpoList.get(i).setMp3_path(downloadInfo.getFileSavePath());
                        fragment.downloadedTpoList.add(fragment.tpoList.get(i));
                    }
                }
            }

            for (int i = 0; i < count2; i++) {
                DownloadInfo downloadInfo = QuestionUtils
                        .findDownloadByEId(fragment.oldList.get(i)
                                .getE_id(), fragment.downloadManager.getDownloadList());
                if (downloadInfo != null) {
                    HttpHandler.State state = downloadInfo.getState();
                    if (state.equals(HttpHandler.State.SUCCESS)) {
                        fragment.oldList.get(i).setMp3_path(downloadInfo.getFileSavePath());
                        fragment.downloadedOldList.add(fragment.oldList.get(i));
                    }
                }
            }

            //断网后，如果有缓存，首先显示缓存列表值；用户手动点击断网模式时切换列表
            if (fragment.isOfflineMode) {
                // Offline mode with nothing downloaded falls back to the full online lists and
                // leaves offline mode.
                if (fragment.downloadedTpoList.size() <= 0 && fragment.downloadedOldList.size() <= 0) {
                    //offlineMode,但downloadedOldList和downloadedTpoList为0
                    fragment.isOfflineMode = false;
                    FantingPracticeFragment.allItems.clear();
                    FantingPracticeFragment.allItems.addAll(fragment.tpoList);
                    FantingPracticeFragment.allItems.addAll(fragment.oldList);
                } else {
                    //offlineMode,且downloadedOldList和downloadedTpoList有值
                    fragment.isOfflineMode = true;
                    FantingPracticeFragment.allItems.clear();
                    FantingPracticeFragment.allItems.addAll(fragment.downloadedTpoList);
                    FantingPracticeFragment.allItems.addAll(fragment.downloadedOldList);
                    // currentIndex moves to the item matching currentEid, or ends at 0 if there is
                    // no match. It is left unchanged when currentEid is null.
                    for (int i = 0; i < FantingPracticeFragment.allItems.size(); i++) {
                        if (fragment.currentEid != null) {
                            if (fragment.currentEid.equals(FantingPracticeFragment.allItems.get(i).getE_id())) {
                                fragment.currentIndex = i;
                                break;
                            } else {
                                fragment.currentIndex = 0;
                            }
                        }
                    }
                }
            } else {
                // On Wi-Fi the full online lists are shown, even when some items are downloaded.
                if (NetworkUtils.isWifi(fragment.getActivity())) {
                    FantingPracticeFragment.allItems.clear();
                    FantingPracticeFragment.allItems.addAll(fragment.tpoList);
                    FantingPracticeFragment.allItems.addAll(fragment.oldList);
                } else if (fragment.downloadedTpoList.size() <= 0 && fragment.downloadedOldList.size() <= 0) {//断网后，如果没有缓存，不显示在线列表
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {//网络请求失败时，如果网络是连的，则显示在线列表
                        FantingPracticeFragment.allItems.clear();
                        FantingPracticeFragment.allItems.addAll(fragment.tpoList);
                        FantingPracticeFragment.allItems.addAll(fragment.oldList);
                    } else {
                        // No network and nothing downloaded: only the empty view changes. The
                        // header and adapter are left as they were.
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }

                } else {//非WiFi且有缓存时，显示缓存列表
                    // Mobile data with downloads switches to offline mode and shows only
                    // downloaded items.
                    fragment.isOfflineMode = true;
                    FantingPracticeFragment.allItems.clear();
                    FantingPracticeFragment.allItems.addAll(fragment.downloadedTpoList);
                    FantingPracticeFragment.allItems.addAll(fragment.downloadedOldList);
                    for (int i = 0; i < FantingPracticeFragment.allItems.size(); i++) {
                        if (fragment.currentEid != null) {
                            if (fragment.currentEid.equals(FantingPracticeFragment.allItems.get(i).getE_id())) {
                                fragment.currentIndex = i;
                                break;
                            } else {
                                fragment.currentIndex = 0;
                            }
                        }
                    }
                }
            }

            // Guards the currentIndex reads below. For example, with 3 items and currentIndex 3
            // the method returns without touching the header or adapter.
            if(FantingPracticeFragment.allItems == null || FantingPracticeFragment.allItems.size() <= fragment.currentIndex){
                return;
            }

            fragment.subtitleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getClassify_name_en()
                    + " " + FantingPracticeFragment.allItems.get(fragment.currentIndex).getCategory());
            fragment.titleEnView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getTitle_en());
            fragment.titleEnSecondView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getTitle_en());
            fragment.titleView.setText(FantingPracticeFragment.allItems.get(fragment.currentIndex).getTitle());
            // Type "0" gets the Part C label with old_no. Any other type shows the TPO number.
            if (FantingPracticeFragment.allItems.get(fragment.currentIndex).getType().equals("0")) {
                fragment.tpoLabelView.setText("老托福 Part C " + FantingPracticeFragment.allItems.get(fragment.currentIndex).getOld_no());
            } else {
                fragment.tpoLabelView.setText("TPO " + FantingPracticeFragment.allItems.get(fragment.currentIndex).getTpo());
            }

            // The expandable list always holds only downloaded items, tpo group then old group,
            // and every group is expanded.
            fragment.expandAdapter.setData(fragment.downloadedTpoList, fragment.downloadedOldList);
            fragment.expandableListView.setAdapter(fragment.expandAdapter);
            for (int i = 0; i < fragment.expandAdapter.getGroupCount(); i++) {
                fragment.expandableListView.expandGroup(i);
            }
        }
    }
}
