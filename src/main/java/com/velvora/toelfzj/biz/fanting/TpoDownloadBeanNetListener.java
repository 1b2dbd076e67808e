/*
 * Handles the yes/no answer for starting a new TPO download: onStart logs the yes event and passes
 * the held bean to the fragment's startDownload, and onStop only logs the no event.
 */
package com.velvora.toelfzj.biz.fanting;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.utils.BaseListener;

class TpoDownloadBeanNetListener extends BaseListener {
    final DownloadTpoFragment fragment;
    final DownloadListenBean bean;

    TpoDownloadBeanNetListener(DownloadTpoFragment fragment, DownloadListenBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.onEvent(fragment.getActivity(), "listen_download_by4G_yes");
        fragment.startDownload(bean);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.onEvent(fragment.getActivity(), "listen_download_by4G_no");
    }
}
