/*
 * Follows image loads for ParagraphAdapter rows. It records a row's position in the adapter's
 * loadedPositions when its URL is already in the disk cache or its load completes. It binds the
 * bitmap only if the view still carries that position's tag. Failed and cancelled loads do
 * nothing, so the placeholder set by getView stays.
 */
package com.velvora.toelfzj.biz.listening;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ParagraphImageLoadingListener implements ImageLoadingListener {
    final ParagraphAdapter adapter;
    final String imageUrl;
    final int position;

    ParagraphImageLoadingListener(ParagraphAdapter adapter, String imageUrl, int position) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        LogUtil.logDebug("started");
        // A URL already on disk counts as loaded at the start, so the next getView skips the
        // placeholder for this row.
        if (ImageLoader.getInstance().getDiskCache().get(imageUrl) != null) {
            if (!adapter.loadedPositions.contains(position))
                adapter.loadedPositions.add(position);
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap is bound only while the loaded view still carries this
        // position's tag.
        if (("" + position).equals(view.getTag())) {
            // The contains check keeps a position from being added twice across repeated binds.
            if (!adapter.loadedPositions.contains(position))
                adapter.loadedPositions.add(position);
            MoveImageView im = (MoveImageView) view;
            // MATRIX scale type lets the view place the bitmap itself, and it is registered for
            // scroll changes before the bitmap is set.
            im.setScaleType(ImageView.ScaleType.MATRIX);
            im.getViewTreeObserver().addOnScrollChangedListener(im);
            im.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
