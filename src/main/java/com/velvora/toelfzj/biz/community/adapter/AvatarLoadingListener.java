package com.velvora.toelfzj.biz.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded avatar on the view it was loaded for, if it still shows this position.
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
        ImageView target = view instanceof ImageView ? (ImageView) view : adapter.holder.avatar;
        if (("" + position).equals(target.getTag())) {
            target.setImageBitmap(bitmap);
        }
    }
}
