package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velvora.toelfzj.views.roundimage.CustomShapeImageView;

/**
 * Puts a hot label's picture into its image view once loaded, while the fragment is attached.
 */
class HotLabelImageListener extends SimpleImageLoadingListener {
    final NewsFragment fragment;
    final CustomShapeImageView imageView;

    HotLabelImageListener(NewsFragment fragment, CustomShapeImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (fragment.getActivity() != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
