/*
 * Chart value formatter for the test report that returns each float as its plain string form, e.g.
 * 3.0f gives "3.0" and 75.5f gives "75.5".
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.views.mpandroidchart.utils.ValueFormatter;

class ReportValueFormatter implements ValueFormatter {
    final TestReportFragment fragment;

    ReportValueFormatter(TestReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return value + "";
    }
}
