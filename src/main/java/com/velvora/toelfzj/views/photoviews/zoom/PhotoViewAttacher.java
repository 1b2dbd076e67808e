package com.velvora.toelfzj.views.photoviews.zoom;

import android.view.View;

/** The listeners of a PhotoView. */
public class PhotoViewAttacher {

    /** Told of a single tap on the view (x, y in view pixels). */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
