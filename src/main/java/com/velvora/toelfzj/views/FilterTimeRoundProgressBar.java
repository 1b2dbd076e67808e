/*
 * Replaces the base ring and percentage with outMax radial ticks round the edge and an inner ring
 * filled to inProgress / inMax. The setters may be called off the UI thread, since they redraw
 * through postInvalidate.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The word filter's timer: a clock face of out max ticks, and a ring that fills as the time for the
 * current word (in progress of in max, in ms) runs.
 */
public class FilterTimeRoundProgressBar extends RoundProgressBar {

    private int outMax = 60;
    private int inMax = 100;
    private int inProgress;

    public FilterTimeRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showText = false;
    }

    public synchronized void setOutMax(int outMax) {
        this.outMax = outMax;
        postInvalidate();
    }

    public synchronized void setInMax(int inMax) {
        this.inMax = inMax;
        postInvalidate();
    }

    public synchronized void setInProgress(int inProgress) {
        // Clamped against the inMax set at that moment, so setInMax should come first when both
        // change.
        this.inProgress = Math.max(0, Math.min(inProgress, inMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes scale with the shorter side: for a 160 px view width is 10, ticks run 10 px
        // inward from the edge, and the inner ring sits 30 px in with a 10 px stroke.
        float width = Math.min(getWidth(), getHeight()) / 16f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 3);
        paint.setColor(ringColor);
        for (int i = 0; i < outMax; i++) {
            // Angles start at the top and go clockwise (x by sine, y by minus cosine); with outMax
            // 60 a tick falls every 6 degrees, and an outMax of 0 or less draws none.
            double a = 2 * Math.PI * i / outMax;
            canvas.drawLine(cx + (float) (Math.sin(a) * (r - width)), cy - (float) (Math.cos(a) * (r - width)),
                    cx + (float) (Math.sin(a) * r), cy - (float) (Math.cos(a) * r), paint);
        }
        drawRing(canvas, width * 3, width, fraction(inProgress, inMax), progressColor);
    }
}
