/*
 * Receives the result of the cover image load started by ConsultCallback. On success it resizes
 * the activity's coverImage to full width and to a height scaled to the screen, then shows the
 * bitmap. On failure it does nothing.
 */
package com.velvora.framework.courseConsult;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ConsultImageCallback extends BitmapLoadCallBack {
    final ConsultCallback consultCallback;

    ConsultImageCallback(ConsultCallback callback) {
        consultCallback = callback;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        // The cast holds because the load was started on coverImage, which is an ImageView.
        showImage((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        showLoadFailed((ImageView) container, uri, drawable);
    }

    public void showImage(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom
            from) {
        int height = consultCallback.activity.computeImageHeight(bitmap);
        System.out.println("图片的高度：：："+height);
        // These RelativeLayout params replace the view's current ones, giving it the full parent
        // width and the computed height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, height);
        consultCallback.activity.coverImage.setLayoutParams(layoutParams);
        consultCallback.activity.coverImage.setImageBitmap(bitmap);
    }

    /**
     * Empty, so a failed load leaves coverImage as it was.
     */
    public void showLoadFailed(ImageView imageView, String uri, Drawable drawable) {
    }
}
