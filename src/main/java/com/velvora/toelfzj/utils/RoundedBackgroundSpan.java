package com.velvora.toelfzj.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Marks the word being looked up: its text on a rounded, light blue background. */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final int BACKGROUND = Color.rgb(0xC8, 0xE6, 0xF8);
    private final RectF rect = new RectF();

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int color = paint.getColor();
        rect.set(x, top, x + paint.measureText(text, start, end), bottom);
        paint.setColor(BACKGROUND);
        float radius = (bottom - top) / 4f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
