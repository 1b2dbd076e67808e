package com.velvora.toelfzj.views.mpandroidchart.data;

import java.util.List;

/** The shape of a RadarChart: one value per spoke, outlined and optionally filled. */
public class RadarDataSet extends DataSet {

    private int fillColor = color;
    private boolean drawFilled;

    public RadarDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }
}
