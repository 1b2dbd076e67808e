/*
 * Receives each delayed tick for its TickTimer and lowers the timer's remaining time by 1000 ms.
 * It then either ticks and schedules the next message, or calls onFinish once the remainder is
 * below zero.
 */
package com.velvora.toelfzj.utils;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 定时器 Handler
 */
class TimerHandler extends Handler {
    final TickTimer timer;

    TimerHandler(TickTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        timer.millisRemaining -= 1000;
        if (timer.millisRemaining >= 0) {
            timer.onTick(timer.millisRemaining);
            timer.handler.sendEmptyMessageDelayed(111, 1000);
        } else {
            timer.onFinish();
        }
    }
}
