/*
 * A Universal Image Loader listener that toggles one ImageView: visible once its image has loaded,
 * gone when loading fails. It acts on the ImageView given to its constructor, not on the view
 * passed to each callback. The start and cancel callbacks keep SimpleImageLoadingListener's
 * behavior.
 */
package com.velvora.framework.theMaster;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A course logo that cannot be loaded is hidden; a loaded one is shown.
 */
class MasterCourseImageListener extends SimpleImageLoadingListener {
    final Object host;
    final ImageView image;

    MasterCourseImageListener(Object host, ImageView image) {
        this.host = host;
        this.image = image;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Sets VISIBLE here because a view hidden by an earlier failed load would otherwise stay
        // gone.
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // GONE, unlike INVISIBLE, frees the view's space, so the layout closes up around a missing
        // logo.
        image.setVisibility(View.GONE);
    }
}
