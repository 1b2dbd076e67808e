package com.velvora.toelfzj.views.ads;

import android.content.Context;
import android.view.Gravity;

/**
 * The "right_slide" ad: a small image at the right edge of the screen; other touches go on to
 * the screen below through the touch listener that EasyPageService sets.
 */
public class RightSideAdView extends AdOverlayView {

    private static RightSideAdView instance;

    public static RightSideAdView getInstance(Context context) {
        if (instance == null) {
            instance = new RightSideAdView(context.getApplicationContext());
        }
        return instance;
    }

    private RightSideAdView(Context context) {
        super(context);
        addView(imageView, new LayoutParams(200, 200, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }
}
