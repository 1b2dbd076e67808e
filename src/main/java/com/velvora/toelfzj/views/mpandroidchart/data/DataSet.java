/*
 * Holds one series of entries, plus the colour and line width used to draw it; getYMin and getYMax
 * scan the entries on each call.
 */
package com.velvora.toelfzj.views.mpandroidchart.data;

import android.graphics.Color;

import java.util.List;

/** The entries of one line (or one radar shape) with how it is drawn. */
public class DataSet {

    /**
     * The list passed in is stored as is, so later changes to it by the caller show up in the
     * chart.
     */
    protected final List<Entry> entries;
    protected final String label;
    protected int color = Color.rgb(140, 234, 255);
    protected float lineWidth = 1f;

    public DataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * An empty list returns Float.MAX_VALUE, which is why ChartData skips empty sets before
     * comparing.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    /**
     * An empty list returns -Float.MAX_VALUE.
     */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }
}
