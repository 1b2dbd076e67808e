/*
 * Image-loader callback for a chat row's portrait, holding the row's view holder and position from
 * when the load began.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded portrait only while the recycled row still shows the same position.
 */
class PortraitLoadingListener extends SimpleImageLoadingListener {
    final CommunityChatAdapter adapter;
    final int position;
    final CommunityChatAdapter.ChatViewHolder viewHolder;

    PortraitLoadingListener(CommunityChatAdapter adapter, int position, CommunityChatAdapter.ChatViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Checks the holder captured at construction, not the loader's view: a load for position 7
        // is applied only while that portrait's tag reads "7".
        if ((position + "").equals(viewHolder.portrait.getTag())) {
            viewHolder.portrait.setImageBitmap(bitmap);
        }
    }
}
