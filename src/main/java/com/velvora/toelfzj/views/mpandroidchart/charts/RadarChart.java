/*
 * Draws a radar chart: spokes from the centre, then rings, then for each data set a closed shape
 * through its values with optional fill and value texts, and finally the x labels past the spoke
 * ends. point() turns a spoke index and a fraction of the radius into canvas coordinates, and
 * shape() joins one such point per spoke into a closed path. Every value is divided by
 * getYChartMax(), so the largest one lies on the outer ring, and multiplied by phaseY from the
 * base chart. Web colours and widths set here take effect on the next onDraw.
 */
package com.velvora.toelfzj.views.mpandroidchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.velvora.toelfzj.views.mpandroidchart.data.Entry;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarData;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarDataSet;

/**
 * A web with one spoke per x label and as many rings as y labels; each data set is drawn as the
 * shape through its values, the largest value reaching the outer ring.
 */
public class RadarChart extends Chart<RadarData> {

    /** 1: the rings are drawn as polygons through the spokes; otherwise as circles. */
    private int mType;
    /**
     * webColor strokes the spokes and webColorInner strokes the rings.
     */
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    /**
     * Widths are multiplied by density at draw time, so they are given in density-independent
     * units.
     */
    private float webLineWidth = 1.5f;
    private float webLineWidthInner = 0.75f;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }

    public void setWebColorInner(int webColorInner) {
        this.webColorInner = webColorInner;
    }

    public void setWebLineWidth(float webLineWidth) {
        this.webLineWidth = webLineWidth;
    }

    public void setWebLineWidthInner(float webLineWidthInner) {
        this.webLineWidthInner = webLineWidthInner;
    }

    /** The chart does not turn; this keeps the caller's setting. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The value of the outer ring: the largest value, or 1 when there is none above 0. */
    public float getYChartMax() {
        float max = data == null ? 0 : data.getYMax();
        return max > 0 ? max : 1;
    }

    private float radius() {
        // Half the shorter side, less a 30*density margin that leaves room for the x labels; for
        // example a 600x400 view at density 2 gives 200 - 60 = 140 px.
        return Math.min(getWidth(), getHeight()) / 2f - 30 * density;
    }

    /** The point at this fraction of the radius on the given spoke (spoke 0 points up). */
    private float[] point(int spoke, int spokes, float fraction) {
        // Subtracting 90 degrees puts spoke 0 at the top, and because canvas y grows downward,
        // higher indexes go clockwise; with 4 spokes, spoke 1 is at 0 degrees (right) and spoke 2
        // at 90 degrees (down).
        double angle = Math.toRadians(-90 + 360.0 * spoke / spokes);
        float r = radius() * fraction;
        return new float[]{getWidth() / 2f + (float) (r * Math.cos(angle)),
                getHeight() / 2f + (float) (r * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The spoke count comes from the x labels, so without them there is nothing to lay out.
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        int spokes = data.getXVals().size();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(webColor);
        linePaint.setStrokeWidth(webLineWidth * density);
        for (int i = 0; i < spokes; i++) {
            float[] end = point(i, spokes, 1f);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f, end[0], end[1], linePaint);
        }
        linePaint.setColor(webColorInner);
        linePaint.setStrokeWidth(webLineWidthInner * density);
        // At least one ring, so the division below never uses 0; with 5 labels the rings sit at
        // 0.2, 0.4, 0.6, 0.8 and 1.0 of the radius.
        int rings = Math.max(1, yLabels.getLabelCount());
        for (int ring = 1; ring <= rings; ring++) {
            float fraction = (float) ring / rings;
            if (mType == 1) {
                // A null fractions array makes shape() use the same fraction on every spoke, which
                // gives a regular polygon.
                canvas.drawPath(shape(spokes, fraction, null), linePaint);
            } else {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius() * fraction, linePaint);
            }
        }
        for (RadarDataSet set : data.getDataSets()) {
            // Spokes without an entry keep 0 and pull the shape to the centre; if two entries
            // share an index, the later one wins.
            float[] fractions = new float[spokes];
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() < spokes) {
                    // For example a value of 30 with a chart max of 60 and phaseY 1 gives 0.5,
                    // halfway out along its spoke.
                    fractions[e.getXIndex()] = e.getVal() / getYChartMax() * phaseY;
                }
            }
            Path path = shape(spokes, 1f, fractions);
            if (set.isDrawFilled()) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                // setColor also replaces the alpha, so the alpha has to be set after it; 85 of 255
                // is about one-third opacity.
                linePaint.setAlpha(85);
                canvas.drawPath(path, linePaint);
            }
            // The style is put back to STROKE so the outline is drawn over the fill with the set's
            // own colour and width.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
            if (drawYValues) {
                for (Entry e : set.getEntries()) {
                    if (e.getXIndex() < spokes) {
                        // Each value text sits at its shape vertex, raised 4*density above it.
                        float[] p = point(e.getXIndex(), spokes, fractions[e.getXIndex()]);
                        canvas.drawText(formatValue(e.getVal()), p[0], p[1] - 4 * density, valuePaint);
                    }
                }
            }
        }
        if (drawXLabels) {
            prepareLabelPaint(xLabels);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < spokes; i++) {
                // The fraction puts each label 18*density beyond the outer ring; Math.max(1,
                // radius) keeps a zero or tiny radius from blowing up the division.
                float[] p = point(i, spokes, 1f + 18 * density / Math.max(1f, radius()));
                // Lowering the baseline by a third of the text size centres the text roughly
                // vertically on the point.
                canvas.drawText(data.getXVals().get(i), p[0], p[1] + labelPaint.getTextSize() / 3, labelPaint);
            }
        }
    }

    /**
     * Uses fractions[i] per spoke when the array is given, else the single fraction; close() joins
     * the last vertex back to the first.
     */
    private Path shape(int spokes, float fraction, float[] fractions) {
        Path path = new Path();
        for (int i = 0; i < spokes; i++) {
            float[] p = point(i, spokes, fractions == null ? fraction : fractions[i]);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }
}
