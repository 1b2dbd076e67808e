package com.velvora.toelfzj.utils;

/**
 * Receives the buttons of an AppWarnDialog: yes calls onStart, no onStop, the single button
 * onFinish. Subclasses override the ones they need.
 */
public abstract class BaseListener {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onFinish() {
    }
}
