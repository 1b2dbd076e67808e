/*
 * Finishes a first-picture load for one adapter row. The bitmap is drawn only if the target view
 * still carries the row position it was tagged with in getView. Cancelled, failed and started
 * events are ignored.
 */
package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Sets the loaded bitmap on the first picture view it was loaded for.
 */
class FirstPostPicLoadListener implements ImageLoadingListener {
    CommunityNewsAdapter adapter;
    int position;

    FirstPostPicLoadListener(CommunityNewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
        // A non-ImageView falls back to postPic1 of the holder most recently bound. Example: a
        // load for position 4 whose view is now tagged "7" is dropped.
        ImageView target = arg1 instanceof ImageView ? (ImageView) arg1 : adapter.holder.postPic1;
        if (("" + position).equals(target.getTag())) {
            target.setImageBitmap(arg2);
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View arg1, FailReason arg2) {

    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {

    }
}
