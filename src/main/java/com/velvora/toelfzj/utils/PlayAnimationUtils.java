/*
 * Builds a looping speaker animation from three drawables, each shown for 300 ms, so one cycle
 * lasts 900 ms. The caller still has to start it. If the context is null, an empty
 * AnimationDrawable with no frames is returned instead of null.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.velvora.toelfzj.R;

/**
 * 加载动画的帮助类(播放单词的动画)
 */
public class PlayAnimationUtils {

    public static  AnimationDrawable PlayWordAnimation(Context context){
        AnimationDrawable speakAnimation = new AnimationDrawable();
        // Without a context no resources can be loaded, so the frames are skipped and the
        // animation has nothing to show.
        if(context != null){
            Drawable pic = context.getResources().getDrawable(R.drawable.laba);
            Drawable pic2 = context.getResources().getDrawable(R.drawable.laba2);
            Drawable pic3 = context.getResources().getDrawable(R.drawable.laba3);
            speakAnimation.addFrame(pic, 300);
            speakAnimation.addFrame(pic2, 300);
            speakAnimation.addFrame(pic3, 300);
            speakAnimation.setOneShot(false);
        }
        return speakAnimation;
    }

}
