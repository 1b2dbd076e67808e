/*
 * Handles the delete button on a swipe-menu row of the offline listening list. It takes the row's
 * record from the fragment's offlineItems and finds the matching download in the download manager,
 * by e_id or by tpo_paragraph_id depending on the record type. It then removes that download and
 * drops the row from the fragment's list, refreshing the adapter. It reads and writes the
 * fragment's fields directly, and creates the download manager if the fragment has none yet. Any
 * exception is logged and swallowed.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuListView;

import java.util.List;

//离线听力listview的item删除按钮点击事件
class OfflineDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
	final OfflineManageFragment offlineFragment;

	OfflineDeleteListener(OfflineManageFragment offlineManageFragment) {
		offlineFragment = offlineManageFragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		try {
			if(offlineFragment.getActivity() != null){
				EventTracker.onEvent(offlineFragment.getActivity(), "offlineManage_delete");

				// position indexes offlineItems directly, so the adapter must be showing this same
				// list; an out-of-range position throws and ends up in the catch below.
				DownloadListenBean record = offlineFragment.offlineItems.get(position);
				//离线听力数据库里查找该音频
				if(offlineFragment.downloadManager == null)
					offlineFragment.downloadManager = DownloadService.getDownloadManager(offlineFragment.getActivity());
				List<DownloadInfo> downloadList = offlineFragment.downloadManager.getDownloadList();
				DownloadInfo downloadInfo = null;
				String type = record.getType();
				// Types "0" and "1" are matched by e_id and type "2" by tpo_paragraph_id; any
				// other type, including null, leaves downloadInfo null.
				if ("0".equals(type) || "1".equals(type)) {
					downloadInfo = QuestionUtils.findDownloadByEId(record.getE_id(), downloadList);
				}else if("2".equals(type)){
					downloadInfo = QuestionUtils.findDownloadByParagraphId(record.getTpo_paragraph_id(), downloadList);
				}

				// With no matching download nothing is removed and the row stays in the list.
				if (downloadInfo != null) {
					offlineFragment.downloadManager.removeDownload(downloadInfo);

					//更新列表
					offlineFragment.offlineItems.remove(record);
					offlineFragment.offlineAdapter.setList(offlineFragment.offlineItems);
					offlineFragment.offlineAdapter.notifyDataSetChanged();
					// After the last row is removed, the hint text, its divider line and the list
					// itself are all hidden.
					if(QuestionUtils.isListEmpty(offlineFragment.offlineItems)){
						offlineFragment.hintText.setVisibility(View.GONE);
						offlineFragment.hintLine.setVisibility(View.GONE);
						offlineFragment.listenList.setVisibility(View.GONE);
					}
				}

			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		// false is returned on every path, including after a logged exception.
		return false;
	}
}
