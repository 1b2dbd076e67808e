package com.velvora.toelfzj.views.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An ad drawn in an overlay window by EasyPageService: its image opens the ad's target, and the
 * window is added only once the image has loaded (the loading-complete listener).
 */
abstract class AdOverlayView extends FrameLayout {

    AdInfo adInfo;
    final ImageView imageView;

    AdOverlayView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        imageView.setOnClickListener(new EasyPageService.AdClickListener(adInfo, false));
    }

    /**
     * Loads the ad's image and answers true once it shows, false when it cannot be loaded.
     */
    public void setAlertAdLoadingCompleteListener(final EasyPageService.ResultCallback callback) {
        ImageLoader.getInstance().loadImage(adInfo.image_url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
                callback.onResult(loadedImage != null);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onResult(false);
            }
        });
    }

    /**
     * Called once the window is added: an ad with a display duration removes itself after it.
     */
    public void setResume() {
        int seconds = 0;
        try {
            seconds = Integer.parseInt(adInfo.display_duration.trim());
        } catch (Exception e) {
        }
        if (seconds > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    EasyPageService.removeAdView(AdOverlayView.this);
                }
            }, seconds * 1000L);
        }
    }
}
