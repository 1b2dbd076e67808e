package com.velvora.toelfzj.views.mpandroidchart.utils;

import android.graphics.Color;

/** Text size and colour of a chart's axis labels (size in sp). */
public class AxisLabels {

    float textSize = 10f;
    int textColor = Color.DKGRAY;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
