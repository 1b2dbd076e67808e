package com.velvora.toelfzj.Models;

/**
 * 昼夜模式事件: posted when the night mode setting changes.
 */
public class MessageEvent {

    private boolean isNight;

    public MessageEvent(boolean isNight) {
        this.isNight = isNight;
    }

    public boolean isNight() {
        return isNight;
    }
}
