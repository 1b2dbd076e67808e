package com.velvora.toelfzj.views.mpandroidchart.utils;

/** The labels along a chart's x axis (or around a radar chart's spokes). */
public class XLabels extends AxisLabels {

    public enum XLabelPosition {
        TOP, BOTTOM
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private boolean centerXLabelText;
    private boolean adjustXLabels = true;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    public void setCenterXLabelText(boolean centerXLabelText) {
        this.centerXLabelText = centerXLabelText;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }

    /** When true, labels that would overlap are skipped; when false every label is drawn. */
    public void setAdjustXLabels(boolean adjustXLabels) {
        this.adjustXLabels = adjustXLabels;
    }

    public boolean isAdjustXLabelsEnabled() {
        return adjustXLabels;
    }
}
