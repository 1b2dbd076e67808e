/*
 * Draws a line chart inside a plot box inset from the view edges, with wider margins on the sides
 * where axis labels are shown. An entry's x position comes from its x index spread evenly across
 * the box. Its y position comes from its value scaled between getYChartMin and getYChartMax and
 * multiplied by phaseY. onDraw paints, in order, the optional background and border, horizontal
 * grid lines with y labels, vertical grid lines with x labels, each data set, and then the
 * highlight line and the marker. A touch picks the nearest x index as the highlight, and it stays
 * until the next touch.
 */
package com.velvora.toelfzj.views.mpandroidchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvora.toelfzj.views.mpandroidchart.MyMarkerView;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;
import com.velvora.toelfzj.views.mpandroidchart.data.LineData;
import com.velvora.toelfzj.views.mpandroidchart.data.LineDataSet;
import com.velvora.toelfzj.views.mpandroidchart.utils.XLabels;

import java.util.List;

/**
 * Lines through the values of each data set over the x labels, with y labels and grid lines. A
 * touch shows the marker view on the first set's value nearest to it.
 */
public class LineChart extends Chart<LineData> {

    private boolean drawBorder;
    private boolean drawVerticalGrid = true;
    private boolean drawGridBackground = true;
    private boolean highlightIndicator = true;
    private MyMarkerView markerView;
    private int highlighted = -1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setDrawVerticalGrid(boolean drawVerticalGrid) {
        this.drawVerticalGrid = drawVerticalGrid;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        this.highlightIndicator = enabled;
    }

    /** The chart neither drags nor zooms; these keep the callers' settings. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setMarkerView(MyMarkerView markerView) {
        this.markerView = markerView;
    }

    /** The lowest value of the y axis: 0, or the smallest value if it is below 0. */
    public float getYChartMin() {
        // For example, values from 20 to 80 give an axis from 0 to 80, and values from -5 to 10
        // give an axis from -5 to 10.
        return data == null ? 0 : Math.min(0, data.getYMin());
    }

    /** The highest value of the y axis: the largest value, at least 1 above the lowest. */
    public float getYChartMax() {
        float min = getYChartMin();
        float max = data == null ? 0 : data.getYMax();
        // With no data, or when the largest value does not exceed the lowest, the axis becomes
        // min..min+1, so yFor never divides by zero.
        return max > min ? max : min + 1;
    }

    private float left() {
        // Margins are in dp: a wider left side when y labels are drawn and a taller bottom when x
        // labels are drawn.
        return drawYLabels ? 36 * density : 8 * density;
    }

    private float top() {
        return 12 * density;
    }

    private float right() {
        return getWidth() - 12 * density;
    }

    private float bottom() {
        return getHeight() - (drawXLabels ? 24 * density : 8 * density);
    }

    private float xFor(int index, int count) {
        if (count <= 1) {
            // A single point is placed in the middle of the box, which avoids dividing by count -
            // 1 = 0.
            return (left() + right()) / 2;
        }
        // For example, 5 labels across a 400 px box put index 2 at left + 200.
        return left() + (right() - left()) * index / (count - 1);
    }

    private float yFor(float value) {
        float min = getYChartMin();
        float max = getYChartMax();
        // phaseY scales the height above the bottom edge, so at phase 0 every point lies on the
        // bottom edge.
        return bottom() - (bottom() - top()) * (value - min) / (max - min) * phaseY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals() == null) {
            return;
        }
        int count = data.getXVals().size();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        // The grid colour is set again after the background fill so the border and the grid lines
        // use it.
        linePaint.setColor(0x33000000);
        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(0x10000000);
            canvas.drawRect(left(), top(), right(), bottom(), linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(0x33000000);
        }
        if (drawBorder) {
            canvas.drawRect(left(), top(), right(), bottom(), linePaint);
        }
        prepareLabelPaint(yLabels);
        // steps is the number of gaps between y labels. With a label count of 5 and an axis from 0
        // to 80, lines fall at 0, 20, 40, 60 and 80.
        int steps = Math.max(1, yLabels.getLabelCount() - 1);
        float min = getYChartMin();
        float max = getYChartMax();
        for (int i = 0; i <= steps; i++) {
            float value = min + (max - min) * i / steps;
            float y = bottom() - (bottom() - top()) * i / steps;
            canvas.drawLine(left(), y, right(), y, linePaint);
            if (drawYLabels) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                // The text is lowered by a third of its size so it sits roughly centred on its
                // grid line.
                canvas.drawText(String.valueOf(Math.round(value)), left() - 4 * density, y + labelPaint.getTextSize() / 3, labelPaint);
            }
        }
        prepareLabelPaint(xLabels);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float lastLabelEnd = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float x = xFor(i, count);
            if (drawVerticalGrid) {
                canvas.drawLine(x, top(), x, bottom(), linePaint);
            }
            if (drawXLabels) {
                String label = data.getXVals().get(i);
                float width = labelPaint.measureText(label);
                // With adjusting on, a label that would start before the previous label's end plus
                // a 4 dp gap is skipped, but its vertical grid line is still drawn.
                if (xLabels.isAdjustXLabelsEnabled() && x - width / 2 < lastLabelEnd) {
                    continue;
                }
                lastLabelEnd = x + width / 2 + 4 * density;
                float y = xLabels.getPosition() == XLabels.XLabelPosition.TOP ? top() - 2 * density
                        : bottom() + labelPaint.getTextSize() + 4 * density;
                canvas.drawText(label, x, y, labelPaint);
            }
        }
        for (LineDataSet set : data.getDataSets()) {
            drawSet(canvas, set, count);
        }
        // The highlight line uses the first data set's highlight colour.
        if (highlighted >= 0 && highlightEnabled && highlightIndicator && !data.getDataSets().isEmpty()) {
            linePaint.setStrokeWidth(density);
            linePaint.setColor(data.getDataSets().get(0).getHighLightColor());
            float x = xFor(highlighted, count);
            canvas.drawLine(x, top(), x, bottom(), linePaint);
        }
        // The marker is drawn last so it covers the lines and the values.
        Entry marked = highlightedEntry();
        if (marked != null && markerView != null) {
            markerView.refreshContent(marked);
            markerView.draw(canvas, xFor(marked.getXIndex(), count), yFor(marked.getVal()));
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int count) {
        List<Entry> entries = set.getEntries();
        // With phaseX 0.5 and 7 entries, ceil gives 4 drawn entries. The path joins entries in
        // list order, not in x-index order.
        int shown = (int) Math.ceil(entries.size() * phaseX);
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            float x = xFor(e.getXIndex(), count);
            float y = yFor(e.getVal());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        linePaint.setColor(set.getColor());
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(set.getCircleColor());
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            float x = xFor(e.getXIndex(), count);
            float y = yFor(e.getVal());
            // Circle size is a diameter in dp, halved here for the radius, and the value text sits
            // one diameter above the point.
            canvas.drawCircle(x, y, set.getCircleSize() * density / 2, linePaint);
            if (drawYValues) {
                canvas.drawText(formatValue(e.getVal()), x, y - set.getCircleSize() * density, valuePaint);
            }
        }
    }

    /** The first set's entry at the highlighted x index, if any. */
    private Entry highlightedEntry() {
        if (highlighted < 0 || data == null || data.getDataSets().isEmpty()) {
            return null;
        }
        // Only the first data set is searched, so an x index with no entry there shows no marker.
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            if (e.getXIndex() == highlighted) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            // Returning false when there is nothing to highlight leaves the touch to the parent
            // views.
            return false;
        }
        int count = data.getXVals().size();
        // For example, 5 labels over a 400 px box give a step of 100, and a touch 130 px right of
        // the left edge rounds to index 1. Touches outside the box clamp to the first or last
        // index.
        float step = count > 1 ? (right() - left()) / (count - 1) : 1;
        int index = count > 1 ? Math.round((event.getX() - left()) / step) : 0;
        // Every touch action, including move and up, updates the highlight, so sliding a finger
        // moves it.
        highlighted = Math.max(0, Math.min(count - 1, index));
        invalidate();
        return true;
    }
}
