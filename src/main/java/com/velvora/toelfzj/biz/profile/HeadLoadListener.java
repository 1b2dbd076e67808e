/*
 * Stores each bitmap the image loader delivers on completion in the fragment's headerBitmap field;
 * a null bitmap keeps the old value, and other loading events use the parent's empty handlers.
 */
package com.velvora.toelfzj.biz.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the avatar loaded from head_url as the fragment's header bitmap.
 */
class HeadLoadListener extends SimpleImageLoadingListener {
    final MyProfileFragment fragment;

    HeadLoadListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            fragment.headerBitmap = loadedImage;
        }
    }
}
