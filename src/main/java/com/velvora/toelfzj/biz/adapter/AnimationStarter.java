/*
 * Runnable that starts a frame animation when run, so the seat adapter can defer the start through
 * a Handler post.
 */
package com.velvora.toelfzj.biz.adapter;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    final SeatDetailAdapter adapter;
    final AnimationDrawable drawable;

    AnimationStarter(SeatDetailAdapter seatDetailAdapter, AnimationDrawable d) {
        this.adapter = seatDetailAdapter;
        this.drawable = d;
    }

    @Override
    public void run() {
        drawable.start();
    }
}
