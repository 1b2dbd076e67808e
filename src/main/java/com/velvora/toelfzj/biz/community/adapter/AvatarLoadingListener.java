package com.velvora.toelfzj.biz.community.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded avatar on adapter.holder, the row bound most recently, if it still shows this
 * position.
 */
class AvatarLoadingListener extends SimpleImageLoadingListener {
    final PostListAdapter adapter;
    final int position;

    AvatarLoadingListener(PostListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (("" + position).equals(adapter.holder.avatar.getTag())) {
            adapter.holder.avatar.setImageBitmap(bitmap);
        }
    }
}
