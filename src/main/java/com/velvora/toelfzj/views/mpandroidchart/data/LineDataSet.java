/*
 * Adds the circle size and circle colour used for a line's points, and a highlight colour.
 */
package com.velvora.toelfzj.views.mpandroidchart.data;

import java.util.List;

/** A line of a LineChart: its points are drawn as circles joined by the line. */
public class LineDataSet extends DataSet {

    private float circleSize = 3f;
    /**
     * These initialisers run after DataSet's fields are set, so both colours take color's default;
     * a later setColor does not change them.
     */
    private int circleColor = color;
    private int highLightColor = color;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
