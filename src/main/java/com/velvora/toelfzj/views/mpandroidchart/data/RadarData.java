/*
 * Ties chart data to radar data sets; only its constructor is added.
 */
package com.velvora.toelfzj.views.mpandroidchart.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
