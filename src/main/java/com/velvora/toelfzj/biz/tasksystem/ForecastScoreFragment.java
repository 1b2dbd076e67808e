/*
 * Shows a score forecast screen for two sections, listening and reading, driven by a
 * HomePreTestInfo passed in the activity intent. For each section, onViewCreated shows either a
 * start layout with a progress text and a test button, or an end layout for scores. When at least
 * one section no longer needs the pre-test, stats are requested from the network through
 * requestUserStats or, when offline, read from CacheStore and handed to applyUserStats.
 * applyUserStats fills in the score ranges and upgrade hints, caches the raw response, and then
 * always issues the status request. onClick starts a test or opens a report, depending on which
 * view was clicked.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HomePreTestInfo;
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
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.TitleTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class ForecastScoreFragment extends Fragment implements OnClickListener {
	private static final String LOG_TAG = ForecastScoreFragment.class.getSimpleName();

	private LinearLayout       listenStartLayout;
	private LinearLayout       listenEndLayout;
	private LinearLayout       readStartLayout;
	private LinearLayout       readEndLayout;
	private TextView           listenPercentText;
	private TextView           readPercentText;
	private Button             listenTestButton;
	private Button             readTestButton;
	private TextView           listenPercentEndText;
	private TextView           readPercentEndText;
	private TextView           listenCurrentScoreText;
	private TextView           readCurrentScoreText;
	private TextView           listenNextScoreText;
	private TextView           readNextScoreText;
	private LinearLayout       listenNextScoreLayout;
	private LinearLayout       readNextScoreLayout;
	private LinearLayout       readCurrentScoreLayout;
	private LinearLayout       currentScoreLayout;
	ProgressDialog progressDialog;
	private HomePreTestInfo	preTestInfo;
	/**
	 * Set by applyUserStats from whether each section's test_reports list is non-empty. onClick
	 * opens a report only while the matching flag is true, so both flags stay false until stats
	 * have been applied.
	 */
	private boolean            listenHasReports = false;
	private boolean            readHasReports = false;
	/**
	 * Callback passed to the /user/stats listener in requestUserStats; it is bound to this
	 * fragment instance.
	 */
	private StringResponseCallback statsCallback        = new ProgressRequestCallback(ForecastScoreFragment.this);
	/**
	 * Built once per fragment from the configured API base. requestUserStatus reads this field on
	 * each call, while requestUserStats builds its URL fresh every time.
	 */
	StringBuilder                  statusUrl            = new StringBuilder(ServerConfig.adaptiveLearningApiUrl).append("/user/status");
	/**
	 * Callback for the /user/status request that is sent at the end of applyUserStats.
	 */
	private StringResponseCallback statusCallback 		= new NoOpRequestCallback(ForecastScoreFragment.this);
	
	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the analytics calls
		// pair up.
		MobclickAgent.onPageStart("test_scoreEvaluate"); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("test_scoreEvaluate"); 
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_forescore_fragment,container, false);
	}

	@Override
	public void onViewCreated(View parent, Bundle savedInstanceState) {
		super.onViewCreated(parent, savedInstanceState);
		// The back button gets its listener here, before any intent data is read.
		parent.findViewById(R.id.navi_back_btn).setOnClickListener(new FinishActivityListener(this));
		TitleTextView titleTextView = (TitleTextView) parent.findViewById(R.id.navi_title_text);
		titleTextView.setText(R.string.forecast_score);
		listenStartLayout = (LinearLayout)parent.findViewById(R.id.ll_listen_start_layout);
		listenEndLayout = (LinearLayout)parent.findViewById(R.id.ll_listen_end_layout);
		readStartLayout = (LinearLayout)parent.findViewById(R.id.ll_read_start_layout);
		readEndLayout = (LinearLayout)parent.findViewById(R.id.ll_read_end_layout);
		readCurrentScoreLayout = (LinearLayout)parent.findViewById(R.id.ll_read_current_score);
		currentScoreLayout = (LinearLayout)parent.findViewById(R.id.ll_current_score);
		// Both score layouts route to onClick; what a tap does there depends on the report flags
		// set later by applyUserStats.
		currentScoreLayout.setOnClickListener(this);
		readCurrentScoreLayout.setOnClickListener(this);
		// Everything below runs only when the activity was started with this extra. Without it,
		// the sections keep their layout defaults and no stats are loaded.
		preTestInfo = (HomePreTestInfo) getActivity().getIntent().getSerializableExtra("pre_test_value_key");
		if(preTestInfo != null){
			LogUtil.logInfo(preTestInfo.toString());
			// The rates are strings holding a fraction. Each one is parsed only in the branch
			// where its start layout is shown.
			String listenPercent = preTestInfo.listening_data.test_progress_rate;
			String readPercent = preTestInfo.reading_data.test_progress_rate;
			// A need_pre_test value of "1" selects the start layout with a test button; any other
			// value shows the end layout.
			if(preTestInfo.listening_data.need_pre_test.equals("1")){
				listenStartLayout.setVisibility(View.VISIBLE);
				listenEndLayout.setVisibility(View.GONE);
				listenPercentText = (TextView)parent.findViewById(R.id.tv_complete_percent);
				// A rate of exactly "0" shows nothing. Otherwise, for example, "0.5" becomes
				// (int)(0.5*100) = 50, and "50%" is formatted into the progress text. The cast
				// truncates, so "0.999" shows 99%.
				listenPercentText.setText(listenPercent.equals("0")?"":String.format(getResources().getString(R.string.commite_progress), (int)(Float.parseFloat(listenPercent)*100)+"%"));
				listenTestButton = (Button)parent.findViewById(R.id.btn_listen_test);
				// The test button is looked up and wired only here, so it never reaches onClick
				// when the section shows its end layout.
				listenTestButton.setOnClickListener(this);
			}else{
				listenStartLayout.setVisibility(View.GONE);
				listenEndLayout.setVisibility(View.VISIBLE);
			}
			// The end-layout views are looked up in both branches because applyUserStats writes to
			// them whichever layout is visible.
			listenPercentEndText = (TextView)parent.findViewById(R.id.tv_complete_percent_end);
			listenCurrentScoreText = (TextView)parent.findViewById(R.id.tv_current_score);
			listenNextScoreText = (TextView)parent.findViewById(R.id.tv_next_score);
			listenNextScoreLayout = (LinearLayout)parent.findViewById(R.id.btn_next_score);
			if(preTestInfo.reading_data.need_pre_test.equals("1")){
				readStartLayout.setVisibility(View.VISIBLE);
				readEndLayout.setVisibility(View.GONE);
				readPercentText = (TextView)parent.findViewById(R.id.tv_reading_complete_percent);
				// Same rule as for listening: "0" gives an empty text, and any other fraction is
				// shown as a truncated whole percent.
				readPercentText.setText(readPercent.equals("0")?"":String.format(getResources().getString(R.string.commite_progress), (int)(Float.parseFloat(readPercent)*100)+"%"));
				readTestButton = (Button)parent.findViewById(R.id.btn_reading_test);
				readTestButton.setOnClickListener(this);
			}else{
				readStartLayout.setVisibility(View.GONE);
				readEndLayout.setVisibility(View.VISIBLE);
			}
			readPercentEndText = (TextView)parent.findViewById(R.id.tv_read_complete_percent_end);
			readCurrentScoreText = (TextView)parent.findViewById(R.id.tv_read_current_score);
			readNextScoreText = (TextView)parent.findViewById(R.id.tv_read_next_score);
			readNextScoreLayout = (LinearLayout)parent.findViewById(R.id.btn_raed_next_score);
			// Stats are needed as soon as either section shows its end layout. When both sections
			// still need the pre-test, nothing is requested.
			if(!preTestInfo.listening_data.need_pre_test.equals("1") || !preTestInfo.reading_data.need_pre_test.equals("1")){
				// The loading dialog is created here but is not shown by this method.
				progressDialog = DialogUtils.createLoadingDialog(getActivity());
				if(NetworkUtils.isNetworkAvailable(getActivity())){
					requestUserStats();
				}else{
					// offline: fall back to the last cached stats
					String text = CacheStore.getInstance(getActivity()).getString("task_user_stats");
					LogUtil.logInfo(text+"------------------------");
					applyUserStats(text);
				}
			}
		}
	}

	/**
	 * Sends a GET for /user/stats with the user's cookie. The network check is repeated here, so
	 * calling this method offline does nothing.
	 */
	private void requestUserStats() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			StringBuilder statsUrl = new StringBuilder(ServerConfig.adaptiveLearningApiUrl).append("/user/stats");
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, statsUrl.toString(), null,
					new StringResponseListener(statsCallback, getActivity(), "/user/stats", false));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			// A forced update and a zero cache expiry make each call go to the server instead of
			// reusing a cached response.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * Parses a /user/stats JSON body into UserStatsData and writes both sections' score ranges and
	 * hints. It is package-visible and final, and the offline path calls it directly with the
	 * cached text.
	 */
	final   void applyUserStats(String response) {
		
		try {
				UserStatsData data = JSONObject.parseObject(response, UserStatsData.class);
				if (data != null && data.data != null) {
					// Current ranges are shown as "start~end"; for example, start 20 and end 25
					// give "20~25".
					listenCurrentScoreText.setText(data.data.listening_data.current_level_score_range.start+"~"+data.data.listening_data.current_level_score_range.end);
					readCurrentScoreText.setText(data.data.reading_data.current_level_score_range.start+"~"+data.data.reading_data.current_level_score_range.end);
					// Next ranges are written only when they are present; otherwise the text keeps
					// what it already had.
					if(data.data.listening_data!=null && data.data.listening_data.next_level_score_range!=null){
						listenNextScoreText.setText(data.data.listening_data.next_level_score_range.start+"~"+data.data.listening_data.next_level_score_range.end);
					}
					if(data.data.reading_data!=null && data.data.reading_data.next_level_score_range!=null){
						readNextScoreText.setText(data.data.reading_data.next_level_score_range.start+"~"+data.data.reading_data.next_level_score_range.end);
					}
					// These flags gate the report clicks in onClick.
					listenHasReports = !data.data.listening_data.test_reports.isEmpty();
					readHasReports = !data.data.reading_data.test_reports.isEmpty();
					LogUtil.logInfo("listenLvStats:" + listenHasReports);
					LogUtil.logInfo("readLvStats:"+readHasReports);
					// When the current range ends at "30", the next-score layout is hidden
					// (INVISIBLE keeps its space) and the in_the_top text replaces the upgrade
					// hint.
					if("30".equals(data.data.listening_data.current_level_score_range.end)){
						listenNextScoreLayout.setVisibility(View.INVISIBLE);
						listenPercentEndText.setText(getResources().getString(R.string.in_the_top));
					}else{
						String days = null;
						if(preTestInfo!=null){
							days = preTestInfo.listen_upgrade_days;
						}
						// The upgrade days are formatted into the listen_expect_score string. When
						// there is no HomePreTestInfo or no days value, 0 is used instead.
						SpannableString styledText = new SpannableString(String.format(getResources().getString(R.string.listen_expect_score), days==null ? 0 : days));  
						// The bold, 18dp and colour spans all share the range from index 11 to 11
						// plus the length of days. For example, days "12" gives 11 to 13, and null
						// days gives 11 to 12, which covers the one-character 0.
						styledText.setSpan(new StyleSpan(Typeface.BOLD), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new AbsoluteSizeSpan(18,true), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9E72D6)), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						listenPercentEndText.setText(styledText);
					}
					if("30".equals(data.data.reading_data.current_level_score_range.end)){
						readNextScoreLayout.setVisibility(View.INVISIBLE);
						readPercentEndText.setText(getResources().getString(R.string.in_the_top));
					}else{
						String days = null;
						if(preTestInfo!=null){
							days = preTestInfo.read_upgrade_days;
						}
						// Reading reuses the listen_expect_score string with read_upgrade_days;
						// only the span colour differs from the listening block.
						SpannableString styledText = new SpannableString(String.format(getResources().getString(R.string.listen_expect_score), days==null ? 0 : days));  
						styledText.setSpan(new StyleSpan(Typeface.BOLD), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new AbsoluteSizeSpan(18,true), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_7FBAFF)), 11, days==null?12 :11+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						readPercentEndText.setText(styledText);
					}
				} 
			// The raw text is cached after the views are updated, and also when it parsed to null.
			// A body that throws while being applied skips this write and is not cached.
			CacheStore.getInstance(getActivity()).put("task_user_stats", response);
			
		} catch (Exception e) {
			
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
		// This call sits outside the try block, so it runs after both success and failure; a
		// status request follows every stats application, online or offline.
		requestUserStatus();
	}

	@Override
	public void onClick(View v) {
		// Test buttons have this listener only when their section shows the start layout, while
		// the score layouts always have it.
		switch (v.getId()) {
		case R.id.btn_listen_test:
			EventTracker.onEvent(getActivity(), "study_today_listeningTest", null, null);
			EventTracker.onEvent(getActivity(), "test_scoreEvaluate_listenTest");
			Intent startTestIntent = com.velvora.toelfzj.app.BaseActivity.createIntent(getActivity(), R.layout.fragment_test_listen_main);
			startActivity(startTestIntent);
			// Writes a fixed value under a per-user key before leaving; the reading test makes the
			// same write.
			PrefsUtil.putString(getActivity(),"task_data_time_key_"+UserInfo.getInstance(getActivity()).userId,"2000-01-01");
			// Finishing removes this screen, so returning from the test does not land back here.
			getActivity().finish();
			break;
		case R.id.ll_current_score:
			// When there are no reports, a tap on the score is ignored.
			if(listenHasReports){
				EventTracker.onEvent(getActivity(), "test_scoreEvaluate_clickListenScore");
				Intent intent = com.velvora.toelfzj.app.BaseActivity.createIntent(getActivity(), R.layout.fragment_testreport);
				intent.putExtra("isFromTest", true);
				// Report type 0 is used for listening and 1 for reading.
				intent.putExtra("report_value_type_key", 0);
				startActivity(intent);
			}
			break;
		case R.id.btn_reading_test:
			EventTracker.onEvent(getActivity(), "study_today_readingTest", null, null);
			EventTracker.onEvent(getActivity(), "test_scoreEvaluate_readTest");
			Intent rStartTestIntent = com.velvora.toelfzj.app.BaseActivity.createIntent(getActivity(), R.layout.fragment_test_read_main);
			startActivity(rStartTestIntent);
			PrefsUtil.putString(getActivity(),"task_data_time_key_"+UserInfo.getInstance(getActivity()).userId,"2000-01-01");
			getActivity().finish();
			break;
		case R.id.ll_read_current_score:
			if(readHasReports){
				EventTracker.onEvent(getActivity(), "test_scoreEvaluate_clickReadScore");
				Intent intent = com.velvora.toelfzj.app.BaseActivity.createIntent(getActivity(), R.layout.fragment_testreport);
				intent.putExtra("isFromTest", true);
				intent.putExtra("report_value_type_key", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
	
	 /**
	  * Sends a GET for /user/status with the cookie and the same no-cache settings as the stats
	  * request, tagged with a tag built from the class name. Unlike requestUserStats, it makes no
	  * network check of its own.
	  */
	 private void requestUserStatus() {
         ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, statusUrl.toString(), null,
                 new StringResponseListener(statusCallback, getActivity(), "/user/status", false));
         request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
         request.setTag(RequestManager.buildTag(LOG_TAG));
         request.setForceUpdate(true);
         request.setCacheExpireTime(TimeUnit.SECONDS, 0);
         RequestManager.addRequest(request);
     }
}
