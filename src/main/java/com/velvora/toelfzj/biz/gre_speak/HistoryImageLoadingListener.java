package com.velvora.toelfzj.biz.gre_speak;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A past topic's picture, once loaded, is shown rounded as the row's background, like the
 * bundled logo for a topic without a picture.
 */
class HistoryImageLoadingListener extends SimpleImageLoadingListener {
    final TopicHistoryAdapter adapter;
    final TopicHistoryAdapter.TopicViewHolder holder;

    HistoryImageLoadingListener(TopicHistoryAdapter adapter, TopicHistoryAdapter.TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            holder.image.setBackgroundDrawable(new BitmapDrawable(TopicHistoryAdapter.toRoundedBitmap(loadedImage)));
        }
    }
}
