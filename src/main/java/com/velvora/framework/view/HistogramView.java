/*
 * Draws one vertical bar of a chart, filling the bottom of the view in proportion to a ratio, with
 * the count optionally drawn above it. Each setter stores its value or paint colour and calls
 * invalidate, so onDraw repaints with it. onDraw reads the width and height on every pass, so the
 * bar follows any resize.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of the answer statistics: a bar whose height is ratio of the view's bar area, with the
 * answer count drawn above it (mode 1) or not (mode 0).
 */
public class HistogramView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private double ratio;
    private int mode;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0xd8, 0xd8, 0xd8));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Twelve scaled pixels are multiplied by scaledDensity, so the label follows the user's
        // font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public int getNumber() {
        return number;
    }

    /** 0 to 1; NaN (every count 0) draws no bar. */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public double getRatio() {
        return ratio;
    }

    public void setNumberColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setBarColor(String color) {
        barPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Mode 1 keeps one and a half text heights free at the top, so the label still fits above
        // a full bar; any other mode lets the bar use the whole height.
        float textHeight = mode == 1 ? textPaint.getTextSize() * 1.5f : 0;
        double r = Double.isNaN(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
        // Example: height 200, a 24px text size in mode 1 gives a textHeight of 36, so a ratio of
        // 0.5 makes a bar 82 tall, running from y 118 to 200.
        float barHeight = (float) ((height - textHeight) * r);
        // The bar spans the middle half of the width; a width of 100 draws it from x 25 to 75.
        float barLeft = width / 4f;
        float barTop = height - barHeight;
        canvas.drawRect(barLeft, barTop, width - barLeft, height, barPaint);
        if (mode == 1) {
            // The baseline sits 0.4 text sizes above the bar top, so the digits clear the bar.
            canvas.drawText(String.valueOf(number), width / 2f, barTop - textPaint.getTextSize() * 0.4f, textPaint);
        }
    }
}
