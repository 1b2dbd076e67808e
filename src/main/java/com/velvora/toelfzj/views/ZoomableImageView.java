package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;

import com.velvora.toelfzj.views.photoviews.zoom.PhotoView;

/** A picture the user zooms (pinch, double tap) and moves: a PhotoView under this name. */
public class ZoomableImageView extends PhotoView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
