package com.velvora.toelfzj.views.mpandroidchart.data;

/** One value of a chart, at its x index (the position of its label in the chart data's x values). */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
