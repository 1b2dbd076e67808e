package com.velvora.toelfzj.biz.gre_speak2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Applies a loaded background only if the loaded view still carries this row's
 * position tag.
 */
class TaskImageLoadListener implements ImageLoadingListener {

    final TaskAdapter adapter;

    final int position;

    TaskImageLoadListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The check reads the tag of the view passed in, not the holder of the row bound last. The position
        // is turned into a string to match the tag set in getView. The loaded view then switches
        // to matrix scaling and listens for scroll changes.
        if (("" + position).equals(view.getTag())) {
            MoveImageView backgroundView = (MoveImageView) view;
            backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundView.getViewTreeObserver().addOnScrollChangedListener(backgroundView);
            backgroundView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
