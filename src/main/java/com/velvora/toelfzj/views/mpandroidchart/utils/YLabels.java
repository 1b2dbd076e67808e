package com.velvora.toelfzj.views.mpandroidchart.utils;

/** The labels along a chart's y axis; their count also sets the grid (the radar's rings). */
public class YLabels extends AxisLabels {

    private int labelCount = 6;

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
