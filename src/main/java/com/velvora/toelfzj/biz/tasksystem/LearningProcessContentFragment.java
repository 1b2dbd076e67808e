/*
 * Shows one learning type's progress and lets the user share it. onViewCreated reads the page
 * argument into contentType, binds the views, creates a loading dialog and starts two requests: a
 * GET to /user/stats, and the clear-info request for READING or LISTENING. showUserStats turns a
 * /user/stats reply into level and report rows for this page's type. The share button copies the
 * three figure texts into shareParams, which shareToQQ and shareToQZone later send, and this
 * fragment receives the platform's callbacks.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.CustomsData;
import com.velvora.toelfzj.Models.TestReports;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.UserStatsData;
import com.velvora.toelfzj.Models.UserStatsInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * One page of the learning progress: page 0 is listening, page 1 reading. It shows the level
 * records and test reports from /user/stats, the clearance figures from /tasks/clearinfo, and
 * shares the figures through the share popup.
 */
public class LearningProcessContentFragment extends Fragment implements View.OnClickListener, PlatformActionListener {

    /** 0 listening, 1 reading */
    int contentType;
    ProgressDialog progressDialog;
    CustomsData customsData;
    TextView taskNumText;
    TextView dayNumText;
    TextView correctNumText;
    LinearLayout clearanceLayout;
    Button showDataButton;
    View emptyView;
    /**
     * Null until the share button is first tapped, so shareToQQ and shareToQZone depend on onClick
     * having run.
     */
    Platform.ShareParams shareParams;
    CommunitySharePopupWindow sharePopup;

    private TextView expectedDaysText;
    private LinearLayout levelLayout;
    private LinearLayout reportLayout;

    /**
     * The framework recreates fragments through this no-argument constructor; the page then comes
     * back from the saved arguments.
     */
    public LearningProcessContentFragment() {
    }

    /**
     * The page goes into the arguments rather than a field, so it survives recreation;
     * onViewCreated reads it back.
     */
    public LearningProcessContentFragment(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_learningprocess_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing key give 0, the listening page.
        contentType = getArguments() != null ? getArguments().getInt("page", 0) : 0;
        expectedDaysText = (TextView) view.findViewById(R.id.tv_expected_days);
        levelLayout = (LinearLayout) view.findViewById(R.id.ll_level_records);
        reportLayout = (LinearLayout) view.findViewById(R.id.ll_test_reports);
        clearanceLayout = (LinearLayout) view.findViewById(R.id.ll_clearance);
        taskNumText = (TextView) view.findViewById(R.id.tv_task_num);
        dayNumText = (TextView) view.findViewById(R.id.tv_day_num);
        correctNumText = (TextView) view.findViewById(R.id.tv_correct_num);
        showDataButton = (Button) view.findViewById(R.id.btn_show_data);
        showDataButton.setOnClickListener(this);
        emptyView = view.findViewById(R.id.view_empty);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        // Both requests run on every view creation, so coming back to the page fetches the figures
        // again.
        requestUserStats();
        TaskRequests.requestClearInfo(getActivity(), new CustomsDataCallback(this),
                LearningProcessContentFragment.class.getName(), contentType == 1 ? "READING" : "LISTENING");
    }

    private void requestUserStats() {
        // When offline no request is made and no error is shown; the views keep what the layout
        // gives them.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            StringBuilder statsUrl = new StringBuilder(ServerConfig.adaptiveLearningApiUrl).append("/user/stats");
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, statsUrl.toString(), null,
                    new StringResponseListener(new ContentRequestCallback(this), getActivity(), "/user/stats", false));
            // The user's cookie from UserInfo is sent so the server knows whose stats to return.
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            // Forces a fresh fetch, and the zero cache lifetime below keeps each visit from
            // reading stored stats.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /**
     * Fills the level records and one row per test report of this page's learning type.
     */
    final void showUserStats(String response) {
        // getActivity is needed to build rows and strings, so a detached fragment stops here.
        if (getActivity() == null || response == null) {
            return;
        }
        try {
            // Malformed JSON throws here and is only logged by the catch below.
            UserStatsData stats = JSONObject.parseObject(response, UserStatsData.class);
            if (stats == null || stats.data == null) {
                return;
            }
            // contentType 0 reads listening_data, and any other value reads reading_data; page 1
            // reads reading_data.
            UserStatsInfo info = contentType == 0 ? stats.data.listening_data : stats.data.reading_data;
            if (info == null) {
                return;
            }
            // When the field is absent, the text keeps its earlier content.
            if (info.expected_upgrade_days != null) {
                expectedDaysText.setText(String.format(getString(R.string.listen_expect_score), info.expected_upgrade_days));
            }
            // Rows are cleared first, so a second reply replaces the rows rather than adding to
            // them.
            levelLayout.removeAllViews();
            if (info.upgrade_record != null) {
                for (UserStatsInfo.UpgradeRecord record : info.upgrade_record) {
                    TextView row = new TextView(getActivity());
                    // Level 3 gives "LV.3", two spaces, then the record's date.
                    row.setText("LV." + record.level + "  " + record.date);
                    levelLayout.addView(row);
                }
            }
            reportLayout.removeAllViews();
            if (info.test_reports != null) {
                for (int i = 0; i < info.test_reports.size(); i++) {
                    TestReports report = info.test_reports.get(i);
                    TextView row = new TextView(getActivity());
                    // setPadding takes pixels, so this is 16 px above and below, whatever the
                    // screen density.
                    row.setPadding(0, 16, 0, 16);
                    row.setText(report.title + "  " + report.score);
                    // The listener gets the whole parsed stats and the row's index i into
                    // test_reports.
                    row.setOnClickListener(new TestReportClickListener(this, stats, i));
                    reportLayout.addView(row);
                }
            }
        } catch (Exception e) {
            // Rows added before the failure stay on screen.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_show_data) {
            shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(getString(R.string.learn_process));
            shareParams.setTitleUrl(ServerConfig.wapCnUrl);
            // The text is the type label followed by task count, day count and correct rate, e.g.
            // "… 12/5/80%", read from the views at tap time.
            shareParams.setText(getString(contentType == 1 ? R.string.home_study_read : R.string.home_study_listen)
                    + " " + taskNumText.getText() + "/" + dayNumText.getText() + "/" + correctNumText.getText() + "%");
            shareParams.setUrl(ServerConfig.wapCnUrl);
            // A new popup is built on every tap, along with fresh share parameters.
            sharePopup = new CommunitySharePopupWindow(getActivity());
            sharePopup.initPopupWindow();
            sharePopup.setOnBtnclickListener(new SharePopupListener(this));
            sharePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // The empty view is shown together with the popup.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the shareParams built by the last tap; the result arrives in onComplete, onError or
     * onCancel.
     */
    final void shareToQQ() {
        Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(shareParams);
    }

    final void shareToQZone() {
        Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Share results are only logged; the user sees no message from here.
        LogUtil.logDebug("share complete: " + platform.getName());
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        LogUtil.logDebug("share error: " + platform.getName());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.logDebug("share cancel: " + platform.getName());
    }
}
