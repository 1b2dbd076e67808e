/*
 * Holds the state that subclasses draw from in their own onDraw: the data object, the axis label
 * and legend settings, the paints and the display flags. Text sizes given to it are multiplied by
 * the display density here. animateX and animateXY run value animators that move phaseX and phaseY
 * from 0 to 1 and redraw on each tick, and subclasses scale what they draw by these phases. Once
 * an animation ends, its phase stays at 1.
 */
package com.velvora.toelfzj.views.mpandroidchart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.toelfzj.views.mpandroidchart.data.ChartData;
import com.velvora.toelfzj.views.mpandroidchart.utils.Legend;
import com.velvora.toelfzj.views.mpandroidchart.utils.ValueFormatter;
import com.velvora.toelfzj.views.mpandroidchart.utils.XLabels;
import com.velvora.toelfzj.views.mpandroidchart.utils.YLabels;

/** What the line and radar charts share: their data, labels, value text and the drawing animation. */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected String description = "";
    protected final XLabels xLabels = new XLabels();
    protected final YLabels yLabels = new YLabels();
    protected final Legend legend = new Legend();
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ValueFormatter valueFormatter;
    protected boolean drawYValues = true;
    protected boolean drawXLabels = true;
    protected boolean drawYLabels = true;
    protected boolean touchEnabled = true;
    protected boolean highlightEnabled = true;
    /** How much of the data is drawn (0..1) while an animation runs, along x and along y. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final float density;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // By default the value text is 9 times the display density, in pixels.
        valuePaint.setTextSize(9 * density);
        valuePaint.setColor(Color.rgb(63, 63, 63));
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        // Only setData redraws right away; the other setters take effect at the next redraw.
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextColor(int color) {
        valuePaint.setColor(color);
    }

    /** Text size in sp. */
    public void setValueTextSize(float size) {
        valuePaint.setTextSize(size * density);
    }

    public void setValueTypeface(Typeface typeface) {
        valuePaint.setTypeface(typeface);
    }

    public void setDrawYValues(boolean drawYValues) {
        this.drawYValues = drawYValues;
    }

    public void setDrawXLabels(boolean drawXLabels) {
        this.drawXLabels = drawXLabels;
    }

    public void setDrawYLabels(boolean drawYLabels) {
        this.drawYLabels = drawYLabels;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    protected String formatValue(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        // Without a formatter, whole numbers print without a decimal part: 12.0 gives "12" and
        // 12.5 gives "12.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    protected void prepareLabelPaint(com.velvora.toelfzj.views.mpandroidchart.utils.AxisLabels labels) {
        // Label sizes are stored unscaled and multiplied by density here on every call, for
        // whichever axis is passed in.
        labelPaint.setTextSize(labels.getTextSize() * density);
        labelPaint.setColor(labels.getTextColor());
    }

    public void animateX(int durationMillis) {
        // The y duration of 0 makes startPhase skip that axis, so phaseY keeps its current value.
        animateXY(durationMillis, 0);
    }

    /** Draws the data in over the given times: from left to right (x) and from the base up (y). */
    public void animateXY(int durationX, int durationY) {
        startPhase(durationX, true);
        startPhase(durationY, false);
    }

    private void startPhase(int duration, final boolean x) {
        // A zero or negative duration starts nothing and leaves that phase where it is.
        if (duration <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    // The first tick sets the phase to 0, so the data disappears at once and then
                    // grows back as the animation runs.
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }
}
