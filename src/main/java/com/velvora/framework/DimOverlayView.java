package com.velvora.framework;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dark veil over the lesson page. hide() only clears the veil and keeps the view's
 * visibility, so a closed dialog can bring it back; while the chat input holds it, it is
 * occupied.
 */
public class DimOverlayView extends View {

    boolean occupied;

    public DimOverlayView(Context context) {
        super(context);
        show();
    }

    public DimOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void show() {
        setBackgroundColor(Color.argb(128, 0, 0, 0));
    }

    public void hide() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isOccupied() {
        return occupied;
    }
}
