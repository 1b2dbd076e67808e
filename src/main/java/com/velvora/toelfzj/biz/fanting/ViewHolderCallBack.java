/*
 * A top-level download callback that answers every event (start, loading, success, failure,
 * cancel) by redrawing the DownloadListAdapter row held in userTag. It works like the adapter's
 * ItemCallBack but can be created outside the adapter.
 */
package com.velvora.toelfzj.biz.fanting;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class ViewHolderCallBack extends RequestCallBack<File> {
    private void refreshView() {
        if (userTag != null) {
            // userTag is expected to be a WeakReference to an ItemViewHolder, as set by
            // DownloadListAdapter.getView; once the holder is collected, the redraw is skipped.
            WeakReference<DownloadListAdapter.ItemViewHolder> tag = (WeakReference<DownloadListAdapter.ItemViewHolder>) userTag;
            DownloadListAdapter.ItemViewHolder
                    viewHolder = tag.get();
            if (viewHolder != null) {
                viewHolder.updateViews();
            }
        }
    }

    @Override
    public void onStart() {
        refreshView();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The byte counts passed in are unused; updateViews reads progress from the row's
        // DownloadInfo.
        refreshView();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        refreshView();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        refreshView();
    }

    @Override
    public void onCancelled() {
        refreshView();
    }
}
