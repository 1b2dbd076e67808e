package com.velvora.toelfzj.views.mpandroidchart.data;

import java.util.List;

/** The x labels of a chart and its data sets, with the range of their values. */
public class ChartData<T extends DataSet> {

    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** The smallest value of all sets; 0 when there is none. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getEntries().isEmpty()) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    /** The largest value of all sets; 0 when there is none. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getEntries().isEmpty()) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }
}
