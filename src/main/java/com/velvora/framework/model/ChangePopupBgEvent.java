/*
 * Immutable float alpha value, set once and read through getAlpha.
 */
package com.velvora.framework.model;

public class ChangePopupBgEvent {
    private final float alpha;

    public ChangePopupBgEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
