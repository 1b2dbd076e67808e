/*
 * Handles the yes/no answer for resuming a download in the old list: onStart logs the yes event
 * and resumes the DownloadInfo kept in tag_second of the given TextView through the fragment's
 * adapter, and onStop only logs the no event.
 */
package com.velvora.toelfzj.biz.fanting;

import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.utils.BaseListener;

class OldDownloadNetListener extends BaseListener {
    final DownloadOldFragment fragment;
    final TextView view;

    OldDownloadNetListener(DownloadOldFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.onEvent(fragment.getActivity(), "listen_download_by4G_yes");
        // tag_second is set by updateViews only for FAILURE and CANCELLED rows.
        DownloadInfo downloadInfo = (DownloadInfo) view.getTag(R.id.tag_second);
        fragment.adapter.resumeDownload(fragment.downloadManager, downloadInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.onEvent(fragment.getActivity(), "listen_download_by4G_no");
    }
}
