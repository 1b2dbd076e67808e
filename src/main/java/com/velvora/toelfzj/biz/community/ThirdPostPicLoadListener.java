package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded bitmap on the third picture of adapter.holder, the row bound most recently.
 */
class ThirdPostPicLoadListener extends SimpleImageLoadingListener {
    CommunityNewsAdapter adapter;
    int position;

    ThirdPostPicLoadListener(CommunityNewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (("" + position).equals(adapter.holder.postPic3.getTag())) {
            adapter.holder.postPic3.setImageBitmap(bitmap);
        }
    }
}
