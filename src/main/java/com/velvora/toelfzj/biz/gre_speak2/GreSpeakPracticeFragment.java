/*
 * Shows the speaking practice home page: three entry buttons plus summary text for a topic, a
 * question bank and a TPO section. initViews, run from onCreateView, starts a GET request when the
 * network is up or else binds JSON cached under speak_data. bindIndexData fills the text views and
 * stores topicData and jjBean, which the topic and bank buttons need besides a logged-in user. The
 * loading dialog is built in onCreate, before any request starts.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.JjBean;
import com.velvora.toelfzj.Models.TopicData;
import com.velvora.toelfzj.Models.TopicIndexData;
import com.velvora.toelfzj.Models.TpoBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.SelectableRoundedImageView;

import java.util.concurrent.TimeUnit;

public class GreSpeakPracticeFragment extends Fragment implements View.OnClickListener {
	/** log tag */
	private static final String TAG = GreSpeakPracticeFragment.class.getSimpleName();

	/** views */
	private Button topicButton, greButton, tpoButton;
	private TextView thisNewText, greFollowNumText, practiceText, tpoFollowNumText, speakTitleText, contentText;

	private SelectableRoundedImageView talkNowIcon;
	private SelectableRoundedImageView jijingBankIcon;
	private SelectableRoundedImageView examIcon;

	/**
	 * Wraps the exam entry; initViews makes it INVISIBLE when the show_tpo preference is not "1",
	 * which keeps its space in the layout.
	 */
	private RelativeLayout examLayout;

	/** Loading对话框 */
	ProgressDialog progressDialog;
	
	/** 保存机经题库信息 */
	private JjBean jjBean;
	/** 保存话题信息 */
	private TopicData topicData;

	/**
	 * Built once per fragment instance and holding a reference to it; every request from
	 * loadIndexData wraps this same callback in a new StringResponseListener.
	 */
	private StringResponseCallback requestListener = new PracticeRequestListener(this);

	/**
	 * 供请求回调显示数据
	 */
	static void showIndexData(GreSpeakPracticeFragment fragment, TopicIndexData data) {
		// Static entry point so other classes in the package can hand parsed index data to the
		// package-private bindIndexData.
		fragment.bindIndexData(data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取对话框资源
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_grespeak_practice3, container, false);

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		// 返回按钮
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));
		// 标题
		TextView title = (TextView) view.findViewById(R.id.navi_title_text);
		title.setText(R.string.gre_speak_list_title);
		View line =  view.findViewById(R.id.title_line);
		line.setVisibility(View.GONE);

		talkNowIcon = (SelectableRoundedImageView) view.findViewById(R.id.talk_now_icon);
		jijingBankIcon = (SelectableRoundedImageView) view.findViewById(R.id.jijing_bank_icon);
		examIcon = (SelectableRoundedImageView) view.findViewById(R.id.exam_icon);
		talkNowIcon.setCornerRadiiDP(6, 0, 6, 0);
		jijingBankIcon.setCornerRadiiDP(6, 0, 6, 0);
		examIcon.setCornerRadiiDP(6, 0, 6, 0);

		topicButton = (Button) view.findViewById(R.id.btn_topic);
		greButton = (Button) view.findViewById(R.id.btn_gre);
		tpoButton = (Button) view.findViewById(R.id.btn_tpo);

		topicButton.setOnClickListener(this);
		greButton.setOnClickListener(this);
		tpoButton.setOnClickListener(this);

		examLayout = (RelativeLayout) view.findViewById(R.id.rl_exam);
		
		thisNewText = (TextView) view.findViewById(R.id.tv_this_new);
		greFollowNumText = (TextView) view.findViewById(R.id.tv_greFollowNum);
		practiceText = (TextView) view.findViewById(R.id.tv_this_practice);
		tpoFollowNumText = (TextView) view.findViewById(R.id.tv_tpoFollowNum);
		speakTitleText = (TextView) view.findViewById(R.id.tv_speak_title);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		
		// Expects the hosting activity's intent to carry an extras bundle; a missing or empty
		// warn_message falls back to the standard text resource.
		String warnMsg = getActivity().getIntent().getExtras().getString("warn_message", "");
		if (TextUtils.isEmpty(warnMsg)) {
			contentText.setText(R.string.speak_txt_normal);
		} else {
			contentText.setText(warnMsg);
		}
		
		// Online, the data is fetched fresh; offline, JSON cached under speak_data is parsed and
		// bound if present, otherwise the views keep their initial text.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadIndexData();
		} else {
			if (!TextUtils.isEmpty(CacheStore.getInstance(getActivity()).getString("speak_data"))) {
				TopicIndexData data = JSON.parseObject(CacheStore.getInstance(getActivity()).getString("speak_data"), 
						TopicIndexData.class);
				bindIndexData(data);
			}
		}
		
		// The preference defaults to "1", so the exam entry stays visible unless a different value
		// has been stored.
		String isSHow = PrefsUtil.getString(getActivity(),"show_tpo","1");
		if (!"1".equals(isSHow)){
			examLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 各按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		// The TPO button needs neither login nor loaded data; the other two first send a
		// logged-out user to login, then need data bound by bindIndexData.
		switch (view.getId()) {
			case R.id.btn_tpo:
				// 进入TPO备考
				EventTracker.onEvent(getActivity(), "speak_tpo");
				if (getActivity() != null) {
					Intent intent2 = BaseActivity.createIntent(getActivity(), R.layout.fragment_grespeak_tpo_list);
				    startActivity(intent2);
				}
				break;
			case R.id.btn_topic:
				// Both tracker calls run before the login check, so the tap is counted even when
				// the user is sent to log in.
				com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "study_speaking_talkNow", null, null);
				EventTracker.onEvent(getActivity(), "speak_column");

				// 进入话题备考
				if (!UserInfo.getInstance(getActivity()).isLogin()) {
					Intent intent1 = BaseActivity.createLoginIntent(getActivity());
					startActivity(intent1);
				} else if (getActivity() != null && topicData != null) {
					Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_speak_first);
					intent.putExtra("requestId", topicData.getT_id());
					startActivity(intent);
				} else {
					ToastUtils.showToast(getActivity(), R.string.no_network);
				}
				break;
			case R.id.btn_gre:
				com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "study_speaking_questionBank", null, null);
				EventTracker.onEvent(getActivity(), "speak_gre_bank");

				// 进入GRE机经题库
				if (!UserInfo.getInstance(getActivity()).isLogin()) {
					Intent intent1 = BaseActivity.createLoginIntent(getActivity());
					startActivity(intent1);
				} else if (getActivity() != null && jjBean != null) {
					// Extras come from the last bound jjBean; task_time carries the raw exam date,
					// not the slash form shown on screen.
					Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_oral_practice);
					intent.putExtra("entryNum", 3);
					intent.putExtra("predict_id", jjBean.getPredict_id());
					intent.putExtra("predict_name", jjBean.getPredict_name());
					intent.putExtra("task_time", jjBean.getExam_date());
					startActivity(intent);
				}  else {
					ToastUtils.showToast(getActivity(), R.string.no_network);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 从服务器加载数据
	 */
	private void loadIndexData() {
		// Nothing happens while detached; the network is checked again here even though initViews
		// already did, with a toast when it is down.
		if (getActivity() != null) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(getActivity(), R.string.no_network);
			} else {
				// 口语首页数据地址
				StringBuilder url = new StringBuilder();
				url.append(ServerConfig.easyApiUrl);
				url.append("/topic/speakindex");

				// 发送获取口语首页数据请求 (GET)
				ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, url.toString(), 
						null, new StringResponseListener(requestListener, getActivity(), "/topic/speakindex", false));
				request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
				request.setTag(RequestManager.buildTag(TAG));
				// Forces an update and sets the cache expiry to zero seconds, so a stored response
				// is not reused for this page.
				request.setForceUpdate(true);
				request.setCacheExpireTime(TimeUnit.SECONDS, 0);
				RequestManager.addRequest(request);
			}
		}
	}

	/**
	 * 显示数据
	 */
	void bindIndexData(TopicIndexData data) {
		if (data != null) {
			topicData = data.getTopic();
			if (null != topicData) {
				
				// The title is shown behind a fixed prefix; a null topic leaves topicData null and
				// the title text as it was.
				speakTitleText.setText("最新：" + topicData.getTitle());
			}
			
			TpoBean tpo = data.getTpo();
			if (tpo != null) {
				// 显示练习量
				practiceText.setText(String.format(getResources().getString(R.string.grespeak_practice_this_question), tpo.getPractice_num(), tpo.getTotal_num()));
				tpoFollowNumText.setText(tpo.getFollow() + "");
			}
			
			// jjBean is overwritten even with null, so a response without it sends later
			// bank-button taps to the no-network toast until new data arrives.
			jjBean = data.getJj();
			if (jjBean != null) {
				// exam_date must split on "-" into at least three parts, otherwise indexing
				// throws; "aaaa-bb-cc" becomes "  aaaa/bb/cc" with two leading spaces.
				String[] strArr = jjBean.getExam_date().split("-");
				String task_time = "  " + strArr[0] + "/" + strArr[1] + "/" + strArr[2];
				thisNewText.setVisibility(View.VISIBLE);
				greFollowNumText.setVisibility(View.VISIBLE);
				thisNewText.setText(getResources().getString(R.string.grespeak_practice_this_new) + task_time); 
				greFollowNumText.setText(jjBean.getPredict_name());
			}
		}
	}

	// =============== Lifecycle =================

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logDebug("GreSpeakPracticeFragment onDestroy");

		// Clearing each background drawable's callback drops its reference to the view; the views
		// must exist, so this expects onCreateView to have run.
		releaseBackground(talkNowIcon);
		releaseBackground(jijingBankIcon);
		releaseBackground(examIcon);

		System.gc();
	}

	private void releaseBackground(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
	}
}
