package com.velvora.toelfzj.views.mpandroidchart.utils;

/** Where a chart's legend goes; the charts here draw none, and callers set NONE. */
public class Legend {

    public enum LegendPosition {
        NONE, BELOW_CHART_LEFT, RIGHT_OF_CHART
    }

    private LegendPosition position = LegendPosition.NONE;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
