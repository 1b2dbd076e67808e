package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velvora.toelfzj.R;

/**
 * The topic picture: when it cannot be loaded, the local default picture is shown, as for a
 * topic without a picture.
 */
class TopicImageLoadingListener extends SimpleImageLoadingListener {
    final TopicRequestCallback callback;

    TopicImageLoadingListener(TopicRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.huati_bg);
    }
}
