package com.velvora.toelfzj.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide-in of the home and profile headers.
 */
public class AnimationHelper {

    /** A 500 ms move by fractions of the view's own size. */
    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
