/*
 * A replacement span that measures its text with the paint it is given and draws that text over a
 * rounded rectangle spanning the line's full height.
 */
package com.velvora.toelfzj.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Marks the selected word: its text on a rounded light-blue background.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final int BACKGROUND = 0xFFBBDEFB;
    private static final float RADIUS = 8f;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is exactly the text width, so the background adds no side padding, and fm is
        // left unchanged.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(BACKGROUND);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end), bottom), RADIUS, RADIUS, paint);
        // The paint is shared with the surrounding text, so its colour is restored before the
        // glyphs are drawn.
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
