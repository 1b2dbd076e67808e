/*
 * Checks the y-axis bounds that line and radar charts derive from their data. Values are turned
 * into entries by entries, passed in through setData, and the bounds are read back with
 * getYChartMin and getYChartMax. With positive data a line axis is expected to start at zero and
 * reach the largest value across all sets. Equal negative values must still give a non-empty
 * range. A radar chart's outer ring is its largest value, or 1 when every value is zero.
 */
package com.velvora.toelfzj.views.mpandroidchart;

import static org.junit.Assert.assertEquals;

import com.velvora.toelfzj.views.mpandroidchart.charts.LineChart;
import com.velvora.toelfzj.views.mpandroidchart.charts.RadarChart;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;
import com.velvora.toelfzj.views.mpandroidchart.data.LineData;
import com.velvora.toelfzj.views.mpandroidchart.data.LineDataSet;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarData;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartBoundsTest {

    /**
     * Each value becomes an Entry whose x index is its position, so the values 120, 150, 135 get
     * the indices 0, 1, 2.
     */
    private static List<Entry> entries(float... values) {
        List<Entry> list = new ArrayList<Entry>();
        for (int i = 0; i < values.length; i++) {
            list.add(new Entry(values[i], i));
        }
        return list;
    }

    @Test
    public void lineChartAxisStartsAtZeroAndReachesTheLargestValueOfAllSets() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(new LineDataSet(entries(120, 150, 135), ""));
        // The overall maximum, 160, sits in the second set, so the bound has to take every set
        // into account and not only the first.
        sets.add(new LineDataSet(entries(90, 160, 100), ""));
        chart.setData(new LineData(Arrays.asList("1", "2", "3"), sets));
        assertEquals(0f, chart.getYChartMin(), 0f);
        assertEquals(160f, chart.getYChartMax(), 0f);
    }

    @Test
    public void lineChartAxisGoesBelowZeroForNegativeValuesAndIsNeverEmpty() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        // Both values are -5. The expected bounds are a minimum of -5 and a maximum of -4, so a
        // zero-height span is widened by one unit upward.
        sets.add(new LineDataSet(entries(-5, -5), ""));
        chart.setData(new LineData(Arrays.asList("1", "2"), sets));
        assertEquals(-5f, chart.getYChartMin(), 0f);
        assertEquals(-4f, chart.getYChartMax(), 0f);
    }

    @Test
    public void radarOuterRingIsTheLargestValueOrOneForAnAllZeroChart() {
        RadarChart chart = new RadarChart(RuntimeEnvironment.getApplication(), null);
        List<RadarDataSet> sets = new ArrayList<RadarDataSet>();
        sets.add(new RadarDataSet(entries(0, 0, 0, 0, 0), ""));
        List<String> labels = Arrays.asList("a", "b", "c", "d", "e");
        chart.setData(new RadarData(labels, sets));
        assertEquals(1f, chart.getYChartMax(), 0f);
        // Replaces the set in the same list and calls setData again. The ring must be recomputed
        // from the new values, whose largest is 4.5.
        sets.set(0, new RadarDataSet(entries(3, 4.5f, 2, 1, 0), ""));
        chart.setData(new RadarData(labels, sets));
        assertEquals(4.5f, chart.getYChartMax(), 0f);
    }
}
