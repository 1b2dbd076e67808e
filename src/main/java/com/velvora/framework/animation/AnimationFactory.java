/*
 * Builds a looping frame animation from three drawable resources, each shown for the same time.
 * With a null context the returned AnimationDrawable has no frames.
 */
package com.velvora.framework.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.velvora.framework.R;

/**
 * 帧动画工厂类
 */
public class AnimationFactory {

    public static AnimationDrawable createFrameAnimation(Context context) {
        AnimationDrawable anim = new AnimationDrawable();
        if (context != null) {
            Drawable frame1 = context.getResources().getDrawable(R.drawable.frame_anim_1);
            Drawable frame2 = context.getResources().getDrawable(R.drawable.frame_anim_2);
            Drawable frame3 = context.getResources().getDrawable(R.drawable.frame_anim_3);

            // Durations are in milliseconds, so three frames at 300 give one cycle of 900 ms.
            anim.addFrame(frame1, 300);//持续时间
            anim.addFrame(frame2, 300);
            anim.addFrame(frame3, 300);
            // setOneShot(false) makes the animation start again from the first frame after the
            // last one instead of stopping.
            anim.setOneShot(false);
        }

        return anim;
    }
}
