/*
 * Shows a listening or reading test report: a score range, a level, HTML-formatted level comments
 * and a five-axis radar chart of ability scores. onViewCreated reads the report, its type (0 for
 * listening, any other value for reading) and an isFromTest flag from the activity's intent, then
 * sets titles and chart styling. When a report was passed its values fill the views; when none
 * was, a loading dialog is created and the user's stats are requested from the server. parseStats
 * fills the same views from the first report of the matching section and caches the raw response,
 * and showRadarData redraws the chart for any report, or with all zeros when there is none.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.TestReports;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.UserStatsData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.mpandroidchart.charts.RadarChart;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarData;
import com.velvora.toelfzj.views.mpandroidchart.data.RadarDataSet;
import com.velvora.toelfzj.views.mpandroidchart.utils.Legend;
import com.velvora.toelfzj.views.mpandroidchart.utils.XLabels;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * ToEFL测试报告
 */
public class TestReportFragment extends Fragment {
    ProgressDialog progressDialog;
    /**
     * 0 selects listening labels, strings and colours; any other value selects the reading ones.
     */
    int reportType;
    private TextView scoreTipsView;
    private TextView levelReviewsView;
    private TextView scoreView;
    private TextView levelView;
    private RadarChart radarChart;
    private ImageView scoreImage;
    private LinearLayout levelLayout;
    private TextView typeView;
    /**
     * Axis labels in the order showRadarData adds entries: listening pairs them with word,
     * semantic, structure, logic and pronunciation; the reading labels below pair with word,
     * grammar, structure, logic and position.
     */
    private String[] listenLabels = new String[]{"词汇", "语义", "结构", "逻辑", "语音"};
    private String[] readLabels = new String[]{"词汇", "语法", "结构", "逻辑", "定位"};
    private int reportIndex;
    private boolean isFromTest = false;
    /**
     * Handed to StringResponseListener in requestStats to receive the /user/stats response.
     */
    private StringResponseCallback statsCallback = new TestReportRequestCallback(this);
    ScoreDialog scoreDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_testreport, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The report may be null, which triggers the server request further down; a missing type
        // defaults to 0 (listening) and a missing isFromTest flag to false.
        TestReports reports = (TestReports) getActivity().getIntent().getSerializableExtra("report_value_key");
        reportType = getActivity().getIntent().getIntExtra("report_value_type_key", 0);
        reportIndex = getActivity().getIntent().getIntExtra("index", 0);
        isFromTest = getActivity().getIntent().getBooleanExtra("isFromTest", false);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new FinishClickListener(this));
        TitleTextView titleView = (TitleTextView) view.findViewById(R.id.navi_title_text);
        scoreImage = (ImageView) view.findViewById(R.id.iv_score);
        scoreImage.setOnClickListener(new ShowDialogClickListener(this));
        scoreTipsView = (TextView) view.findViewById(R.id.tv_score_tips);
        levelReviewsView = (TextView) view.findViewById(R.id.tv_level_reviews);
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        radarChart = (RadarChart) view.findViewById(R.id.rc_radar_layout);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        levelView = (TextView) view.findViewById(R.id.tv_level);
        levelLayout = (LinearLayout) view.findViewById(R.id.ll_level);
        if (reportType == 0) {
            levelLayout.setBackgroundResource(R.drawable.btn_test_report_lv_bg);
        } else {
            levelLayout.setBackgroundResource(R.drawable.btn_test_read_report_lv_bg);
        }
        // Both branches show the score image; they differ only in which title and tips strings
        // they choose for the report type.
        if (isFromTest) {
            scoreImage.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(reportType == 0 ? R.string.listen_test_report : R.string.reading_test_report));
            scoreTipsView.setText(getResources().getString(reportType == 0 ? R.string.listen_score_tips_test : R.string.reading_score_tips_test));
        } else {
            scoreImage.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(reportType == 0 ? R.string.listen_test_report2 : R.string.reading_test_report2));
            scoreTipsView.setText(getResources().getString(reportType == 0 ? R.string.listen_score_tips : R.string.reading_score_tips));
        }
        typeView.setText(getResources().getString(reportType == 0 ? R.string.home_study_listen : R.string.home_study_read));
        // The listening colour resource is used when reportType is 0 and the reading colour
        // otherwise, for web lines, value text and later the data set.
        radarChart.setmType(1);
        radarChart.setDescription("");
        radarChart.setWebColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7fbaff));
        radarChart.setWebLineWidth(2f);
        radarChart.setWebColorInner(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7fbaff));
        radarChart.setWebLineWidthInner(1f);
        radarChart.setValueTextColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7fbaff));
        radarChart.setValueTextSize(14f);
        radarChart.setValueTypeface(Typeface.DEFAULT_BOLD);
        radarChart.setRotationEnabled(false);
        radarChart.setHighlightEnabled(false);
        radarChart.setDrawYLabels(false);
        radarChart.setValueFormatter(new ReportValueFormatter(this));
        if (reports != null) {
            // Shown as a range, so start 20 and end 24 read "20~24"; Html.fromHtml renders any
            // markup in level_reviews.
            scoreView.setText(reports.score_range.start + "~" + reports.score_range.end);
            levelView.setText(reports.level);
            levelReviewsView.setText(Html.fromHtml(reports.level_reviews));
            LogUtil.logInfo(levelReviewsView.getText().toString());
        } else {
            // With no report passed, the server's stats supply the values; until they arrive the
            // views stay empty and the chart shows zeros.
            progressDialog = DialogUtils.createLoadingDialog(getActivity());
            requestStats();

        }
        // Draws the passed report, or all five axes at 0 when it is null.
        showRadarData(reports);
        XLabels xLabels = radarChart.getXLabels();
        xLabels.setTextSize(14f);
        xLabels.setTextColor(getResources().getColor(R.color.color_9B9B9B));
        radarChart.getYLabels().setLabelCount(9);
        // The legend may be absent, so it is only repositioned when present.
        Legend l = radarChart.getLegend();
        if (l != null) {
            l.setPosition(Legend.LegendPosition.NONE);
        }
    }

    private void requestStats() {
        // Without a network connection no request is sent, and the views keep their empty state
        // and the zero chart.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
        urlBuilder.append("/user/stats");
        // GET 请求（method 0）
        ParamStringRequest paramRequest = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null, new StringResponseListener(statsCallback, getActivity(), "/user/stats", false));
        // The user's cookie is sent as the Cookie header; force update together with a zero-second
        // cache expiry asks netroid to fetch fresh data instead of serving a cached response.
        paramRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        paramRequest.setForceUpdate(true);
        paramRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(paramRequest);

    }

    void parseStats(String response) {
        try {
            // fastjson maps the response into UserStatsData; the nested data, listening_data or
            // reading_data and test_reports objects must be present, since a missing one throws
            // and is caught below.
            UserStatsData userStatsData = JSONObject.parseObject(response, UserStatsData.class);
            if (userStatsData != null) {
                // Only the first test report of the section matching reportType is shown; an empty
                // list leaves the views unchanged.
                if (reportType == 0) {
                    if (userStatsData.data.listening_data.test_reports.size() > 0) {
                        TestReports.ScoreRange score = userStatsData.data.listening_data.test_reports.get(0).score_range;
                        scoreView.setText(score.start + "~" + score.end);
                        levelView.setText(userStatsData.data.listening_data.test_reports.get(0).level);
                        levelReviewsView.setText(Html.fromHtml(userStatsData.data.listening_data.test_reports.get(0).level_reviews));
                        showRadarData(userStatsData.data.listening_data.test_reports.get(0));
                    }
                } else {
                    if (userStatsData.data.reading_data.test_reports.size() > 0) {
                        TestReports.ScoreRange score = userStatsData.data.reading_data.test_reports.get(0).score_range;
                        scoreView.setText(score.start + "~" + score.end);
                        levelView.setText(userStatsData.data.reading_data.test_reports.get(0).level);
                        levelReviewsView.setText(Html.fromHtml(userStatsData.data.reading_data.test_reports.get(0).level_reviews));
                        showRadarData(userStatsData.data.reading_data.test_reports.get(0));
                    }
                }
            }
            // The raw response is cached under "task_user_stats" even when the list is empty, but
            // any exception earlier in the try block skips this write.
            CacheStore.getInstance(getActivity()).put("task_user_stats", response);
        } catch (Exception ex) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(ex);
        }
    }

    public void showRadarData(TestReports reports) {
        // Each call restarts the 1400 ms animation on both axes before the new data is set.
        radarChart.animateXY(1400, 1400);
        ArrayList<Entry> mEntries1 = new ArrayList<>();

        // The second Entry argument is the axis position, 0 to 4, matching the label order built
        // below.
        if (reports == null) {
            mEntries1.add(new Entry(0f, 0));
            mEntries1.add(new Entry(0f, 1));
            mEntries1.add(new Entry(0f, 2));
            mEntries1.add(new Entry(0f, 3));
            mEntries1.add(new Entry(0f, 4));
        } else {
            if (reportType == 0) {
                // Ability values are strings; each goes through StringUtils.toNumberString and
                // then Float.parseFloat, which throws NumberFormatException if the result is not a
                // number.
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.word)), 0));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.semantic)), 1));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.structure)), 2));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.logic)), 3));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.pronunciation)), 4));
            } else {
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.word)), 0));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.grammar)), 1));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.structure)), 2));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.logic)), 3));
                mEntries1.add(new Entry(Float.parseFloat(StringUtils.toNumberString(reports.ability.position)), 4));
            }
        }
        ArrayList<String> xValues = new ArrayList<>();
        if (reportType == 0) {
            // i stays below the array length, so i % length is just i and the five labels are
            // added once, in order.
            for (int i = 0; i < listenLabels.length; i++) {
                xValues.add(listenLabels[i % listenLabels.length]);
            }
        } else {
            for (int i = 0; i < readLabels.length; i++) {
                xValues.add(readLabels[i % readLabels.length]);
            }
        }
        // A single filled data set with an empty legend label; RadarData pairs it with the five
        // axis labels.
        RadarDataSet set1 = new RadarDataSet(mEntries1, "");
        set1.setColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7fbaff));
        set1.setFillColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7fbaff));
        set1.setDrawFilled(true);
        set1.setLineWidth(2f);

        ArrayList<RadarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        RadarData data = new RadarData(xValues, dataSets);
        // setData replaces any earlier chart data, so a second call from parseStats overwrites the
        // zero chart, and invalidate redraws the view.
        radarChart.setData(data);
        radarChart.invalidate();
    }
}
