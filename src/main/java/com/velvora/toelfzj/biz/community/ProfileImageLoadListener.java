/*
 * Image-loader callback for one row's avatar, remembering the row position it was started for.
 */
package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded bitmap on the avatar view it was loaded for.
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
        // Uses the view the loader reports; if that is not an ImageView, it falls back to the
        // adapter's current holder avatar.
        ImageView target = view instanceof ImageView ? (ImageView) view : adapter.holder.profileImage;
        // A load started for position 5 sets the bitmap only if the view's tag still reads "5".
        if (("" + position).equals(target.getTag())) {
            target.setImageBitmap(bitmap);
        }
    }
}
