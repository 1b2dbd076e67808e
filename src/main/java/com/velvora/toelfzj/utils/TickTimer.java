/*
 * One-second countdown: start reports the full time, then TimerHandler subtracts 1000 per second,
 * ticks while the remainder is zero or more, and then finishes. For example, 3000 ticks at 3000,
 * 2000, 1000 and 0.
 */
package com.velvora.toelfzj.utils;

import android.os.Handler;

/**
 *
 * 定时器
 */
public abstract class TickTimer {
    long millisRemaining;
    Handler handler;

    public TickTimer(long millisRemaining) {
        // The no-argument Handler binds to the calling thread's Looper, so the timer must be built
        // on a looper thread.
        handler = new TimerHandler(this);
        this.millisRemaining = millisRemaining;

    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        if (millisRemaining <= 0) {
            onFinish();
        } else {
            onTick(millisRemaining);
            handler.sendEmptyMessageDelayed(111, 1000);
        }
    }

    public void cancel() {
        handler.removeMessages(111);
    }

}
