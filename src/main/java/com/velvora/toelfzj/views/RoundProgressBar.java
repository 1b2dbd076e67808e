/*
 * Keeps max and progress behind synchronized setters that redraw through postInvalidate, so
 * progress may be set from a worker thread. onDraw sizes everything from the shorter side and
 * passes the filled share from fraction to drawRing, which subclasses reuse with their own inset,
 * width and colour. showText and the colour fields are protected for those subclasses.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with progress / max, and shows the percentage inside. */
public class RoundProgressBar extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF oval = new RectF();
    protected int max = 100;
    protected int progress;
    protected int ringColor = Color.rgb(0xE6, 0xE6, 0xE6);
    protected int progressColor = Color.rgb(0x2A, 0x9B, 0xE8);
    protected boolean showText = true;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0, which fraction turns into an empty ring.
        this.max = Math.max(0, max);
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    /** Sets the progress, kept within 0 and max. */
    public synchronized void setProgress(int progress) {
        // Progress is clamped to the max of that moment; a later setMax does not clamp it again,
        // but fraction caps the share at 1.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** The filled share of the ring, 0..1 (0 while max is 0). */
    protected float fraction(int value, int of) {
        return of <= 0 ? 0 : Math.min(1f, (float) value / of);
    }

    protected void drawRing(Canvas canvas, float inset, float width, float fraction, int color) {
        // The stroke is centred on the oval, so an inset equal to the stroke width leaves half a
        // stroke of margin inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        // Starts at -90 degrees, the top, and sweeps clockwise; a share of 0.25 gives a 90 degree
        // arc.
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 120 px view the stroke is 10 px, the oval runs from 10 to 110, and the text is 24
        // px.
        float width = Math.min(getWidth(), getHeight()) / 12f;
        drawRing(canvas, width, width, fraction(progress, max), progressColor);
        if (showText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(progressColor);
            paint.setTextSize(Math.min(getWidth(), getHeight()) / 5f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The cast truncates, so 2 of 3 shows 66% rather than 67%.
            String text = (int) (fraction(progress, max) * 100) + "%";
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
