/*
 * Shows one banner slot as a single centre-cropped ImageView. Its picture is loaded asynchronously
 * from the item's image URL through the shared Universal Image Loader instance.
 */
package com.velvora.framework.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.PositionItem;
import com.velvora.framework.view.recycleview.holder.ItemHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerItemView implements ItemHolder<PositionItem> {
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.create(R.drawable.DEFAULT_IMAGE);
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateView(Context context, int i, PositionItem item) {
        // Relies on createView having run first, since imageView is assigned only there. The
        // position argument is ignored, and the options are built from the default drawable.
        ImageLoader.getInstance().displayImage(item.img_url, imageView, imageOptions);
    }
}
