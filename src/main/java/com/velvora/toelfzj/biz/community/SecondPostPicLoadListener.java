package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded bitmap on the second picture of adapter.holder, the row bound most recently.
 */
class SecondPostPicLoadListener extends SimpleImageLoadingListener {
    CommunityNewsAdapter adapter;
    int position;

    SecondPostPicLoadListener(CommunityNewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (("" + position).equals(adapter.holder.postPic2.getTag())) {
            adapter.holder.postPic2.setImageBitmap(bitmap);
        }
    }
}
