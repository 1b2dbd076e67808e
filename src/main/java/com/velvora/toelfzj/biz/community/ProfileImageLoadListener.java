package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded bitmap on the avatar of adapter.holder, the row bound most recently.
 */
class ProfileImageLoadListener extends SimpleImageLoadingListener {
    CommunityNewsAdapter adapter;
    int position;

    ProfileImageLoadListener(CommunityNewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (("" + position).equals(adapter.holder.profileImage.getTag())) {
            adapter.holder.profileImage.setImageBitmap(bitmap);
        }
    }
}
