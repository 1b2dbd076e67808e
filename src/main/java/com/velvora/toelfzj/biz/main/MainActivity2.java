/*
 * Runs the app's home screen: it builds the seat, jijing, practice and word panels, fetches home
 * data on every resume and on login broadcasts, and binds the parsed reply into the views and into
 * local preference stores. Each resume hides all panels and replays a chained entrance animation:
 * seat, then jijing, then the four practice panels, then the date block, then the profile button.
 * The end of that chain reveals the teacher banner from a saved course message. Panel taps store a
 * numeric code in clickTarget and play a short overlay animation keyed by it. Launch also asks the
 * activities endpoint for an update message and can queue an APK download. Two back presses within
 * two seconds exit the whole app.
 */
package com.velvora.toelfzj.biz.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.HomeAll;
import com.velvora.toelfzj.Models.HomeAllClassifies;
import com.velvora.toelfzj.Models.HomeDaily;
import com.velvora.toelfzj.Models.HomeDailyMessage;
import com.velvora.toelfzj.Models.HomeData;
import com.velvora.toelfzj.Models.HomeListen;
import com.velvora.toelfzj.Models.HomeProccess;
import com.velvora.toelfzj.Models.HomeQuestionNums;
import com.velvora.toelfzj.Models.HomeRead;
import com.velvora.toelfzj.Models.HomeResponse;
import com.velvora.toelfzj.Models.HomeSeat;
import com.velvora.toelfzj.Models.HomeUserSeat;
import com.velvora.toelfzj.Models.PullCourseMsgCourse;
import com.velvora.toelfzj.Models.PullCourseMsgData;
import com.velvora.toelfzj.Models.PullCourseMsgResponse;
import com.velvora.toelfzj.Models.UpdateMsg;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.seat.SeatManager;
import com.velvora.toelfzj.biz.service.MyWindowService;
import com.velvora.toelfzj.biz.service.UpdateCompleteService;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.listener.VolleyResponseListener;
import com.velvora.toelfzj.request.JsonRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.db.DatabaseHelper;
import com.velvora.toelfzj.utils.AppCleaner;
import com.velvora.toelfzj.utils.AppManager;
import com.velvora.toelfzj.utils.ConvertUtils;
import com.velvora.toelfzj.utils.DateFormatter;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.HomeInfoUtils;
import com.velvora.toelfzj.utils.ImageOptionsUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.SpUtils;
import com.velvora.toelfzj.utils.TimeUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.mozillaonline.providers.DownloadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener itself, so every tappable view registered in onCreate goes through
 * the single onClick switch on view id.
 */
public class MainActivity2 extends Activity implements OnClickListener {
	
	/**
	 * Simple class name passed to RequestManager.buildTag for every request this screen sends, so
	 * all of them share one tag base.
	 */
	private static final String tag = MainActivity2.class.getSimpleName();

	private RelativeLayout mainLayout;
	private ImageView backgroundImage;
	private ImageView backLoadImage;
	ImageView profileImage;
	TextView dayText;
	TextView monthYearText;
	TextView everyDayWarnText;
	
	TextView zanText;
	ImageView plusOneImage;
	private LinearLayout zanLayout;
	
	private ImageView playImage;
	
	RelativeLayout jijingLayout;
	View jijingLine;
	TextView haveSeatMonthText;
	TextView updateTimeText;
	
	RelativeLayout seatLayout;
	View seatLine;
	TextView updateToTimeText;
	TextView leaveSeatNumText;
	
	LinearLayout speakPracticeLayout;
	TextView speakPracticeText;
	LinearLayout readPracticeLayout;
	TextView readPracticeProgress;
	LinearLayout listenPracticeLayout;
	TextView listenPracticeProgress;
	
	View firstLine;
	View secondLine;
	View line3;
	
	RelativeLayout dayAndWarnLayout;
	
	LinearLayout wordPracticeLayout;
	TextView wordPracticeProgress;
	
	/**
	 * Overlay views that play the press animation on top of the panels. They are separate from the
	 * panels they cover, and onResume hides them again.
	 */
	RelativeLayout seatClickAnimation;
	RelativeLayout jijingClickAnimation;
	LinearLayout speakClickAnimation;
	LinearLayout readClickAnimation;
	LinearLayout listenClickAnimation;
	LinearLayout wordClickAnimation;
	LinearLayout whiteLayout;
	
	RelativeLayout teacherLayout;
	CircleImageViewva teacherImage;
	TextView teacherTitle;
	
	private ImageView teacherArrow;
	
	ProgressDialog progressDialog;
	
	boolean isLoading;
	/**
	 * Source of the province list; only the first province's code is appended to home requests,
	 * both in the receiver and in onResume.
	 */
	private SeatManager seatStore;
	private List<Map<String, String>> provinceList;
	/**
	 * Last bound home payload. It is replaced on every bind that reaches past the null checks and
	 * left unchanged when the reply or its data is null.
	 */
	HomeData homeData;
	/**
	 * Set only inside showTeacherCourse at the end of the entrance chain. Until then it stays null
	 * and a teacher tap after login does nothing.
	 */
	PullCourseMsgCourse teacherCourse;
	
	DownloadManager downloadManager;
	private DatabaseHelper db;
	
	/**
	 * Static, so it is shared by every instance. It is assigned in onCreate and read when the
	 * teacher dialog is built in onClick.
	 */
	private static DisplayImageOptions imageOptions;
	
	/**
	 * Press codes: 1 seat, 2 jijing, 3 speak, 4 read, 5 listen, 6 word. The animation-end
	 * listeners read this field when they fire, not when the tap happened, so a second tap before
	 * an animation ends changes which panels get hidden.
	 */
	int clickTarget;
	
	/**
	 * Fires for the login and go-main-page actions registered in onCreate. It rebuilds the same
	 * home request that onResume sends, so the panels pick up the new session cookie without
	 * waiting for a resume.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//登录受到广播后，重新刷新界面
			provinceList = seatStore.getProvinceList();
			
			// Base home URL; a province parameter is added only when the stored list has at least
			// one entry, otherwise the request goes out without one.
			StringBuilder sb = new StringBuilder("http://api.study.example/home/home");
			if (provinceList != null && provinceList.size() > 0) {
				// Only the first province is used; any further entries in the list are never sent.
				String provinceCode = provinceList.get(0).get("code");
				sb.append("?province=").append(provinceCode);
			}
			JsonRequest homeRequest = new JsonRequest(MainActivity2.this, Method.GET,
					sb.toString(), null, new VolleyResponseListener(
							homeListener, MainActivity2.this, "/home/home", false));
			
			// Session cookie from UserInfo is attached so the server answers for the current user
			// rather than an anonymous one.
			homeRequest.addHeader("Cookie", UserInfo.getInstance(MainActivity2.this).requestCookieKey());
			homeRequest.setTag(RequestManager.buildTag(tag));
			// Force update plus a zero-second cache lifetime asks the request layer for a fresh
			// network answer. homeListener ignores cache replies in any case.
			homeRequest.setForceUpdate(true);
			homeRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(homeRequest);
		}
	};

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
	 * the first press outside the two-second window, so the first press always only toasts.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Base animation unit in milliseconds. Jijing and seat take 1x, the practice panels 1x to 4x,
	 * and the profile fade 2x (500 ms).
	 */
	int animDuration = 250;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		
		// Kept for province lookups later. The separate SeatManager below is used only for the
		// one-time seat list check.
		seatStore = new SeatManager(this);
		
		downloadManager = new DownloadManager(getContentResolver(), getPackageName());
		
		/** 收集程序的所有的Activity*/
		AppManager.getAppManager();
		// Registers this screen with AppManager; onDestroy hands the same instance to
		// finishActivity.
		AppManager.addActivity(this);
		
		// 注册个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		progressDialog = DialogUtils.createLoadingDialog(this);
		
		db = new DatabaseHelper(this);
		
		SeatManager sm = new SeatManager(this);
		// Seat list is loaded only when the store returns null or an empty list, so a populated
		// store is not refetched at each launch.
		if (sm.getSeatList() == null || sm.getSeatList().size() == 0) {
			sm.loadSeatList(false);
		}
		
		//一、初始化控件
		//1、背景和顶部
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main2);
		backgroundImage = (ImageView) findViewById(R.id.iv_bg);
		backLoadImage = (ImageView) findViewById(R.id.iv_backLoad);
		profileImage = (ImageView) findViewById(R.id.iv_gerenzhuye);
		dayText = (TextView) findViewById(R.id.tv_day);
		monthYearText = (TextView) findViewById(R.id.tv_monthAndYear);
		everyDayWarnText = (TextView) findViewById(R.id.tv_everyDayWarn);
		
		zanText = (TextView) findViewById(R.id.tv_zan);
		plusOneImage = (ImageView) findViewById(R.id.iv_plus_1);
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
		zanLayout.setOnClickListener(this);
		playImage = (ImageView) findViewById(R.id.iv_play);
		playImage.setOnClickListener(this);
		
		//2、机经、座位和练习
		jijingLayout = (RelativeLayout) findViewById(R.id.rl_jijing);
		// Views are looked up once here. Every later method assumes these fields are non-null, so
		// they must be bound before onResume runs.
		jijingLine = (View) findViewById(R.id.jijing_line);
		haveSeatMonthText = (TextView) findViewById(R.id.tv_have_seat_month);
		updateTimeText = (TextView) findViewById(R.id.tv_update_time);
		
		seatLayout = (RelativeLayout) findViewById(R.id.rl_seat);
		seatLine = (View) findViewById(R.id.seat_line);
		updateToTimeText = (TextView) findViewById(R.id.tv_update_to_time);
		leaveSeatNumText = (TextView) findViewById(R.id.tv_leave_seat_num);
		
		speakPracticeLayout = (LinearLayout) findViewById(R.id.ll_speak_practice_layout);
		speakPracticeText = (TextView) findViewById(R.id.tv_speak_practice_num);
		readPracticeLayout = (LinearLayout) findViewById(R.id.ll_read_practice_layout);
		readPracticeProgress = (TextView) findViewById(R.id.tv_read_practice_progress);
		listenPracticeLayout = (LinearLayout) findViewById(R.id.ll_listen_practice_layout);
		listenPracticeProgress = (TextView) findViewById(R.id.tv_listen_practice_progress);
		firstLine = (View) findViewById(R.id.line1);
		secondLine = (View) findViewById(R.id.line2);
		line3 = (View) findViewById(R.id.line3);
		
		dayAndWarnLayout = (RelativeLayout) findViewById(R.id.rl_dayAndWarn);
		wordPracticeLayout = (LinearLayout) findViewById(R.id.ll_word_practice_layout);
		wordPracticeProgress = (TextView) findViewById(R.id.tv_word_practice_progress);
		
		seatClickAnimation = (RelativeLayout) findViewById(R.id.rl_seat_clickAnimation);
		jijingClickAnimation = (RelativeLayout) findViewById(R.id.rl_jijing_clickAnimation);
		speakClickAnimation = (LinearLayout) findViewById(R.id.ll_speak_practice_clickAnimation);
		readClickAnimation = (LinearLayout) findViewById(R.id.ll_read_practice_clickAnimation);
		listenClickAnimation = (LinearLayout) findViewById(R.id.ll_listen_practice_clickAnimation);
		wordClickAnimation = (LinearLayout) findViewById(R.id.ll_word_practice_clickAnimation);
		whiteLayout = (LinearLayout) findViewById(R.id.ll_white);
		
		//3、老师布局
		teacherLayout = (RelativeLayout) findViewById(R.id.rl_teacher);
		teacherImage = (CircleImageViewva) findViewById(R.id.teacher_image);
		teacherTitle = (TextView) findViewById(R.id.tv_tearchTitle);
		teacherLayout.setOnClickListener(this);
		
		teacherArrow = (ImageView) findViewById(R.id.teacher_arrow);
		teacherArrow.setColorFilter(Color.WHITE);
		
		//二、加载点击事件
		profileImage.setOnClickListener(this);
		// All panel listeners point to this activity; each view id must have a matching case in
		// onClick, or the tap falls through to default and does nothing.
		jijingLayout.setOnClickListener(this);
		seatLayout.setOnClickListener(this);
		speakPracticeLayout.setOnClickListener(this);
		readPracticeLayout.setOnClickListener(this);
		listenPracticeLayout.setOnClickListener(this);
		wordPracticeLayout.setOnClickListener(this);
		isLoading = false;
		
		//三、状态观察者
		IntentFilter localIntentFilter = new IntentFilter();
		// The receiver listens for both actions; either one triggers a full home refresh.
		localIntentFilter.addAction("com.velvora.toelfzj.LOGIN_ACTION");
		localIntentFilter.addAction("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION");
		// Registered here and unregistered in onDestroy. Removing either call breaks the pair: the
		// receiver leaks, or unregisterReceiver throws for an unknown receiver.
		this.registerReceiver(loginReceiver,localIntentFilter);
		
		//四、初始化数据
		//1、静态数据
		dayText.setText(DateFormatter.getCurrentDay());
		// Local date is shown first. bindHomeData later overwrites both texts with the server's
		// today when a daily message arrives.
		monthYearText.setText(DateFormatter.getCurrentMonthAndYear());
		
		//2、动态数据
		if (SpUtils.getBoolean(getApplicationContext(), "offline_homepage", false)) {
			
			// 自定义一个view
			View viewStart = LayoutInflater.from(this).inflate(R.layout.layout_rob_warn_dialog, null);
			// One-shot offline-update prompt. Touches outside the dialog are ignored, so the user
			// must pick one of the two buttons.
			final Dialog dialog = new Dialog(this, R.style.customDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(viewStart);
			dialog.show();
			
			TextView content_tv = (TextView) viewStart.findViewById(R.id.tv_content);
			content_tv.setText(R.string.offline_update);
			TextView btn_sure = (TextView) viewStart.findViewById(R.id.btn_yes);
			btn_sure.setText(R.string.go_download);
			btn_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Go-download opens the course list with isNoWindow set, the same intent the
					// play icon and the teacher banner build.
					Intent intent = BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_courselist);
					intent.putExtra("isNoWindow", true);
					startActivity(intent);
					dialog.cancel();
				}
			});
			
			TextView btn_cancel = (TextView) viewStart.findViewById(R.id.btn_no);
			btn_cancel.setText(R.string.temporary_haveto);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			// The flag is cleared as soon as the dialog is shown, whichever button is later
			// tapped, so the prompt appears once each time the flag is set to true elsewhere.
			SpUtils.putBoolean(getApplicationContext(), "offline_homepage", false);
		}
		
		// Must be assigned before any teacher tap, because the teacher dialog receives this static
		// field.
		imageOptions = ImageOptionsUtils.getDisplayOptions();
		
		((MyApplication)getApplication()).initConfig();
		
		//活动
		if (NetworkUtils.isNetworkAvailable(MainActivity2.this)) {
			// Sent only when the network is available. activitiesListener parses the reply as an
			// UpdateMsg.
			StringBuilder activitiesSbf = new StringBuilder("http://api.study.example/activities/activities");
			JsonRequest sortRequest = new JsonRequest(this, Method.GET, activitiesSbf.toString(), null, new VolleyResponseListener(
					activitiesListener, this, "/activities/activities", false));
			sortRequest.addHeader("Cookie", UserInfo.getInstance(MainActivity2.this).requestCookieKey());
			sortRequest.setTag(RequestManager.buildTag(tag));
			sortRequest.setForceUpdate(true);
			sortRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			
			RequestManager.addRequest(sortRequest);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play: {
			// Play icon opens the course list directly, with no login check.
			Intent intent = BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_courselist);
			intent.putExtra("isNoWindow", true);
			startActivity(intent);
			break;
		}
			
		case R.id.iv_gerenzhuye:
			// Analytics event is logged before the login check, so it counts taps from logged-out
			// users too.
			MobclickAgent.onEvent(this, "home_personCenter");
			if (UserInfo.getInstance(MainActivity2.this).isLogin()) {
				startActivity(BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_myprofile));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				
			} else {
				startActivity(BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_login));
			}
			break;
			
		//点击老师
		case R.id.rl_teacher:
			// A logged-out user goes to the login screen, and the return skips the teacher logic
			// entirely.
			if (!UserInfo.getInstance(MainActivity2.this).isLogin()) {
				startActivity(BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_login));
				return;
			}
			
			// A null teacherCourse means the entrance chain has not finished or the saved course
			// message was empty or invalid. The tap is then silently ignored.
			if (teacherCourse != null) {
				// While DateFormatter reports the course as showing, a dialog with the course
				// image and follow count appears, and its button opens the course list. Otherwise
				// the list opens at once.
				if (DateFormatter.isCourseShowing(teacherCourse)) {
					DialogUtils.showTeacherDialog(MainActivity2.this,
							teacherCourse.getAndroid_img(), teacherCourse.getFollow_num(),
							imageOptions, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// getActivity is used because inside this anonymous listener
									// "this" is the listener, not the activity.
									Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_courselist);
									intent.putExtra("isNoWindow", true);
									startActivity(intent);
								}
							});
				} else {
					Intent intent = BaseActivity.getStartIntent(MainActivity2.this, R.layout.fragment_courselist);
					intent.putExtra("isNoWindow", true);
					startActivity(intent);
				}
			}
			break;
		
		// These six cases only set the code and animate. Nothing here starts another screen; the
		// animation listeners only hide views.
		case R.id.rl_jijing:
			clickTarget = 2;
			startClickAnimation();
			break;
			
		case R.id.rl_seat:
			clickTarget = 1;
			startClickAnimation();
			break;
			
		case R.id.ll_speak_practice_layout:
			clickTarget = 3;
			startClickAnimation();
			break;
			
		case R.id.ll_read_practice_layout:
			clickTarget = 4;
			startClickAnimation();
			break;
			
		case R.id.ll_listen_practice_layout:
			clickTarget = 5;
			startClickAnimation();
			break;
			
		case R.id.ll_word_practice_layout:
			clickTarget = 6;
			startClickAnimation();
			break;
		
		//点赞
		case R.id.ll_zan:
			// Once-per-day rule. The default "2000-01-01" never equals today, so the first tap
			// ever goes through. The check is plain string equality, so the saved value and
			// DateFormatter.getToday must share one format.
			String lastTime = SpUtils.getString(MainActivity2.this, "zanTime", "2000-01-01");
			String today = DateFormatter.getToday();
			
			// A repeat tap on the same day only shows a toast and opens MainActivity3; no request
			// is posted.
			if (lastTime.equals(today)) {
				ToastUtils.showToast(MainActivity2.this, R.string.main_zan_tip);
				startActivity(new Intent(MainActivity2.this, MainActivity3.class));
				return;
			}
			
			// Today's date is saved before the request is queued, so the day's tap is used up even
			// if the post later fails.
			SpUtils.putString(MainActivity2.this, "zanTime", today);
			
			StringBuilder spinnerSbf = new StringBuilder("http://api.study.example/home/Daily");
			JsonRequest sortRequest = new JsonRequest(this, Method.POST, spinnerSbf.toString(), null, new VolleyResponseListener(
					zanListener, this, "/home/Daily", false));
			sortRequest.addHeader("Cookie", UserInfo.getInstance(MainActivity2.this).requestCookieKey());
			sortRequest.setTag(RequestManager.buildTag(tag));
			sortRequest.setForceUpdate(true);
			sortRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			
			RequestManager.addRequest(sortRequest);
			// MainActivity3 opens on both paths, whether or not the post was sent.
			startActivity(new Intent(MainActivity2.this, MainActivity3.class));
			break;

		default:
			break;
		}
	}
	
	private void startClickAnimation() {
		// The first argument 1 is the value of Animation.RELATIVE_TO_SELF, so the view slides from
		// one own width to the left back to rest. The four-argument ScaleAnimation has its pivot
		// at the top-left and stretches width from 1x to 1.5x.
		TranslateAnimation transAnimation = new TranslateAnimation(1, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		
		// Passing true makes each set's interpolator apply to all of its children.
		AnimationSet animationSet = new AnimationSet(true);
		AnimationSet animationSetIslandClick = new AnimationSet(true);
		
		animationSet.addAnimation(transAnimation);
		animationSet.addAnimation(scaleAnimation);
		// 300 ms. fillAfter keeps the last frame after the end, so the overlay stays in its final
		// state until onResume resets visibility.
		animationSet.setDuration(300);
		animationSet.setFillAfter(true);
		
		animationSetIslandClick.addAnimation(alphaAnimation);
		animationSetIslandClick.setDuration(300);
		animationSetIslandClick.setFillAfter(true);
		
		// Seat and jijing use the sliding set; the four practice panels use the fade. Any other
		// code starts nothing, so neither end listener ever fires.
		switch (clickTarget) {
		case 1:
			seatClickAnimation.startAnimation(animationSet);
			break;
		case 2:
			jijingClickAnimation.startAnimation(animationSet);
			break;
		case 3:
			speakClickAnimation.startAnimation(animationSetIslandClick);
			break;
		case 4:
			readClickAnimation.startAnimation(animationSetIslandClick);
			break;
		case 5:
			listenClickAnimation.startAnimation(animationSetIslandClick);
			break;
		case 6:
			wordClickAnimation.startAnimation(animationSetIslandClick);
			break;
		default:
			break;
		}
		
		// Attached after startAnimation. This still works because the animation only begins on the
		// next drawn frame, after this method returns on the UI thread.
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Hides the tapped card and its divider, which stay hidden until the next
				// onResume.
				switch (clickTarget) {
				case 1:
					seatLayout.setVisibility(View.INVISIBLE);
					seatLine.setVisibility(View.INVISIBLE);
					break;

				case 2:
					jijingLine.setVisibility(View.INVISIBLE);
					jijingLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		animationSetIslandClick.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Every practice or word target hides the date block, whatever the code.
				dayAndWarnLayout.setVisibility(View.INVISIBLE);

				switch (clickTarget) {
				// Speak, read and listen each hide the whole row of three panels and all three
				// lines. Word (case 6) hides only its own panel.
				case 3:
					speakPracticeLayout.setVisibility(View.INVISIBLE);
					readPracticeLayout.setVisibility(View.INVISIBLE);
					listenPracticeLayout.setVisibility(View.INVISIBLE);
					firstLine.setVisibility(View.INVISIBLE);
					secondLine.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					break;
				case 4:
					speakPracticeLayout.setVisibility(View.INVISIBLE);
					readPracticeLayout.setVisibility(View.INVISIBLE);
					listenPracticeLayout.setVisibility(View.INVISIBLE);
					firstLine.setVisibility(View.INVISIBLE);
					secondLine.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					break;
				case 5:
					speakPracticeLayout.setVisibility(View.INVISIBLE);
					readPracticeLayout.setVisibility(View.INVISIBLE);
					listenPracticeLayout.setVisibility(View.INVISIBLE);
					firstLine.setVisibility(View.INVISIBLE);
					secondLine.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					break;
				case 6:
					wordPracticeLayout.setVisibility(View.INVISIBLE);
					break;
				}
			}
		});
	}
	
	// 日期和提示的入场动画
	private void startDayAndWarnAnimation() {
		// Slides down from 30% of its own height above and fades in over 800 ms with a
		// decelerating curve.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(800);
		animationSet.setInterpolator(new DecelerateInterpolator());
		dayAndWarnLayout.startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at start because onResume left it INVISIBLE. A parent still draws a
				// child that has an animation attached, so the animation can run on the hidden
				// view.
				dayAndWarnLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The profile fade starts only after the date block finishes, which keeps the
				// chain strictly in order.
				startProfileAnimation();
			}
		});
	}
	
	// 个人主页按钮淡入
	private void startProfileAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		// 2 × 250 = 500 ms.
		alphaAnimation.setDuration(animDuration * 2);
		profileImage.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				profileImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Last link of the chain. With base durations, seat 250 + jijing 250 + practice
				// 1000 + date 800 + profile 500 ≈ 2800 ms after resume before the banner logic
				// runs.
				showTeacherCourse();
			}
		});
	}
	
	// 根据保存的课程消息显示老师布局
	private void showTeacherCourse() {
		// An empty default leaves the banner's visibility as it was; only a stored message leads
		// to a show or hide decision.
		String courseMsg = SpUtils.getString(this, "courseMsg", "");
		if (!TextUtils.isEmpty(courseMsg)) {
			try {
				PullCourseMsgResponse courseResponse = JSON.parseObject(courseMsg, PullCourseMsgResponse.class);
				if (courseResponse != null) {
					PullCourseMsgData courseData = courseResponse.getData();
					if (courseData != null) {
						// teacherCourse is assigned before the visibility test, so onClick can see
						// a course even when the banner below is hidden.
						teacherCourse = courseData.getCourse();
						// The banner shows only when a course exists, its home_window is "1", and
						// DateFormatter says it is currently showing; every other outcome sets
						// GONE.
						if (teacherCourse != null && "1".equals(teacherCourse.getHome_window())
								&& DateFormatter.isCourseShowing(teacherCourse)) {
							teacherLayout.setVisibility(View.VISIBLE);
							teacherTitle.setText(teacherCourse.getTitle());
							ImageLoader.getInstance().displayImage(teacherCourse.getT_img(), teacherImage);
						} else {
							teacherLayout.setVisibility(View.GONE);
						}
					} else {
						teacherLayout.setVisibility(View.GONE);
					}
				} else {
					teacherLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				LogUtil.logDebug("json数据异常");
				LogUtil.logException(e);
				teacherLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Gives anonymous inner classes a direct handle to this activity.
	 */
	private Activity getActivity() {
		return this;
	}
	
	// 绑定首页数据
	private void bindHomeData(HomeResponse response) {
		// A null reply or null data returns early, leaving the previous views and homeData
		// untouched.
		if (response == null) {
			return;
		}
		homeData = response.getData();
		if (homeData == null) {
			return;
		}
		
		String publishTime = homeData.getPublish_time();
		int learnPoint = homeData.getLearn_point();
		String readNum = homeData.getRead_num();
		String readPoint = homeData.getRead_point();
		String listenNum = homeData.getListen_num();
		String listenPoint = homeData.getListen_point();
		String monthUnit = getResources().getString(R.string.main_month);
		String dayUnit = getResources().getString(R.string.main_day);
		// All five fields must be non-null before any stat is saved. Integer.parseInt throws on
		// non-numeric text such as "12.5"; the exception reaches homeListener's catch, and every
		// step below is skipped.
		if (publishTime != null && readNum != null && readPoint != null && listenNum != null
				&& listenPoint != null) {
			if (!TextUtils.isEmpty(publishTime)) {
				updateTimeText.setVisibility(View.VISIBLE);
				// Publish date is read with the MM-dd pattern and rewritten with the localized
				// month and day unit strings between the fields.
				String publishDate = DateFormatter.formatDate(publishTime, "MM-dd", "MM" + monthUnit + "dd" + dayUnit);
				updateTimeText.setText(publishDate + getResources().getString(R.string.main_gre_have_updated));
			} else {
				updateTimeText.setVisibility(View.GONE);
			}
			HomeInfoUtils.saveLearnPoint(this, learnPoint);
			HomeInfoUtils.saveReadNum(this, Integer.parseInt(readNum));
			HomeInfoUtils.saveReadPoint(this, Integer.parseInt(readPoint));
			HomeInfoUtils.saveListenNum(this, Integer.parseInt(listenNum));
			HomeInfoUtils.saveListenPoint(this, Integer.parseInt(listenPoint));
		}
		
		List<HomeAllClassifies> allClassifies = homeData.getAll_classifies();
		if (allClassifies != null && allClassifies.size() > 0) {
			for (HomeAllClassifies classifies : allClassifies) {
				// Rows with passage_id "0" are paragraph scores and are saved only when
				// ExerciseLog has none, so the first stored value is kept. Rows with paragraph_id
				// "0" are passage scores, rewritten into preferences under the passage id every
				// time. Example: 7 right of 10 stores "7/10". Rows where neither id is "0" are
				// ignored.
				if ("0".equals(classifies.getPassage_id())) {
					if (TextUtils.isEmpty(ExerciseLog.getScoreById(this, classifies.getParagraph_id()))) {
						ExerciseLog.saveScore(this, classifies.getParagraph_id(),
								classifies.getRight_num() + "/" + classifies.getTotal());
					}
				} else if ("0".equals(classifies.getParagraph_id())) {
					SpUtils.putString(this, classifies.getPassage_id(),
							classifies.getRight_num() + "/" + classifies.getTotal());
				}
			}
		}
		
		List<HomeQuestionNums> questionNums = homeData.getQuestion_nums();
		List<HomeAll> all = homeData.getAll();
		// For each question type, the first entry in all whose id matches as a string supplies
		// finish_num, and no match leaves "0". A null questionNums or all list throws
		// NullPointerException; homeListener catches it, and the bind stops here.
		for (HomeQuestionNums nums : questionNums) {
			String typeId = "" + nums.getType_id();
			String finishNum = "0";
			for (HomeAll homeAll : all) {
				if (typeId.equals("" + homeAll.getQuestion_type_id())) {
					finishNum = "" + homeAll.getFinish_num();
					break;
				}
			}
			nums.setFinish_num(finishNum);
		}
		// The serialized list saved here carries the finish counts merged in by the loop above.
		HomeInfoUtils.saveQuestionNums(this, ConvertUtils.serialize(questionNums));
		int questionTotal = 0;
		// Totals are summed after string conversion; two types with 120 and 80 give 200. A
		// non-integer total throws and ends the bind.
		for (HomeQuestionNums nums : questionNums) {
			questionTotal = Integer.parseInt("" + nums.getQuestion_total()) + questionTotal;
		}
		HomeInfoUtils.saveQuestionTotal(this, questionTotal);
		
		HomeDaily daily = homeData.getDaily();
		if (daily != null) {
			// Daily counts may arrive as decimals. They are parsed as double and truncated toward
			// zero by the cast, so "12.9" is stored as 12.
			HomeInfoUtils.saveDailyNums(this, (int) Double.parseDouble("" + daily.getWeak_num()),
					(int) Double.parseDouble("" + daily.getImplove_num()));
			HomeInfoUtils.saveDailyAimNums(this, (int) Double.parseDouble("" + daily.getWeak_aim_num()),
					(int) Double.parseDouble("" + daily.getImplove_aim_num()));
			// 结果未使用，格式错误时抛出异常
			Double.parseDouble("" + daily.getWeak_finish_num());
			// Only the improve finish count is stored; the weak finish value above is parsed but
			// not saved.
			HomeInfoUtils.saveImproveFinishNum(this, (int) Double.parseDouble("" + daily.getImplove_finish_num()));
		}
		
		String jj = homeData.getJj();
		// An empty jj hides the update-to line; otherwise it shows the date formatted like the
		// publish date.
		if (TextUtils.isEmpty(jj)) {
			updateToTimeText.setVisibility(View.GONE);
		} else {
			updateToTimeText.setVisibility(View.VISIBLE);
			String jjDate = DateFormatter.formatDate(jj, "MM-dd", "MM" + monthUnit + "dd" + dayUnit);
			updateToTimeText.setText(String.format(getResources().getString(R.string.main_update_to_time), jjDate));
		}
		
		HomeSeat seat = homeData.getSeat();
		// A null seat leaves both seat texts as they were. The user-seat line appears only when
		// city, month and num are all non-empty.
		if (seat != null) {
			String seatNum = seat.getSeat_num();
			leaveSeatNumText.setText(String.format(getResources().getString(R.string.main_leave_seat_num), seatNum));
			HomeUserSeat userSeat = seat.getUser_seat();
			if (userSeat != null) {
				String city = userSeat.getCity();
				String month = userSeat.getMonth();
				String num = userSeat.getNum();
				if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(num)) {
					haveSeatMonthText.setVisibility(View.VISIBLE);
					haveSeatMonthText.setText(String.format(getResources().getString(R.string.main_have_seat_month),
							city, month, num));
				} else {
					haveSeatMonthText.setVisibility(View.GONE);
				}
			} else {
				haveSeatMonthText.setVisibility(View.GONE);
			}
		}
		
		HomeProccess proccess = homeData.getProccess();
		// Speak text is set whenever proccess exists; the read and listen texts update only when
		// their sub-objects are present and otherwise keep their old text.
		if (proccess != null) {
			String speak = proccess.getSpeak();
			speakPracticeText.setText(String.format(getResources().getString(R.string.main_speak_practice_num), speak));
			HomeRead read = proccess.getRead();
			if (read != null) {
				readPracticeProgress.setText(String.format(getResources().getString(R.string.main_practice_progress),
						read.getPractice_num()));
			}
			HomeListen listen = proccess.getListen();
			if (listen != null) {
				listenPracticeProgress.setText(String.format(getResources().getString(R.string.main_practice_progress),
						listen.getPractice_num()));
			}
		}
		
		// The word field carries its own JSON string, which is parsed a second time. Failures are
		// swallowed and the previous progress text stays.
		String word = homeData.getWord();
		if (!TextUtils.isEmpty(word)) {
			try {
				WordHomeData wordData = JSON.parseObject(word, WordHomeData.class);
				if (wordData != null) {
					wordPracticeProgress.setText(String.format(getResources().getString(R.string.main_word_practice_progress),
							"" + wordData.getComplete()));
				}
			} catch (Exception e) {
				// 忽略解析失败
			}
		}
		
		HomeDailyMessage dailyMessage = homeData.getDaily_message();
		if (dailyMessage != null) {
			// Shows the praise count and the HTML message. The server's today is stored under
			// "today" and replaces the local date set in onCreate.
			zanText.setText("" + dailyMessage.getPraise_num());
			everyDayWarnText.setText(Html.fromHtml(dailyMessage.getMessage()));
			String today = dailyMessage.getToday();
			SpUtils.putString(this, "today", today);
			dayText.setText(DateFormatter.getDayOfDate(today));
			monthYearText.setText(DateFormatter.getMonthAndYearOfDate(today));
			// 结果未使用
			TextUtils.isEmpty(dailyMessage.getHome_img());
		}
	}
	
	// 升级提示对话框
	private void showUpdateDialog(final UpdateMsg msg) {
		// Update dialog built from a custom layout. Outside touches are ignored, and cancelability
		// depends on is_force below.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_update_msg_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(msg.getContent()));
		LinearLayout optionalLayout = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout forceLayout = (LinearLayout) view.findViewById(R.id.ll_layout2);
		// When is_force is "1", only the layout with the know button shows and the dialog cannot
		// be cancelled, so the user can only start the download. Otherwise the yes/no layout shows
		// and back dismisses it.
		if ("1".equals(msg.getIs_force())) {
			forceLayout.setVisibility(View.VISIBLE);
			optionalLayout.setVisibility(View.GONE);
			dialog.setCancelable(false);
		} else {
			forceLayout.setVisibility(View.GONE);
			optionalLayout.setVisibility(View.VISIBLE);
			dialog.setCancelable(true);
		}
		Button btnYes = (Button) view.findViewById(R.id.btn_yes);
		Button btnNo = (Button) view.findViewById(R.id.btn_no);
		Button btnKnow = (Button) view.findViewById(R.id.btn_know);
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Yes and know both dismiss and then download; no only dismisses.
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downloadUpdate(msg);
			}
		});
		btnKnow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downloadUpdate(msg);
			}
		});
	}
	
	// 后台下载新版安装包
	private void downloadUpdate(UpdateMsg msg) {
		// Without network the user gets a toast. A null message passes silently, with no toast.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.no_network);
		} else if (msg != null) {
			// "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state blocks
			// the download with a toast.
			if (!Environment.getExternalStorageState().equals("mounted")) {
				ToastUtils.showToast(this, "外部存储不可用");
			} else {
				ToastUtils.showToast(this, "新版后台下载中...");
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(msg.getUrl()));
				request.setTitle(Html.fromHtml(msg.getTitle()));
				// The current-millis prefix gives each download a new file name, so a time of 1000
				// ms yields "1000_StudyApp_update.apk" and repeated downloads never collide.
				request.setDestinationInExternalPublicDir("studyApp", System.currentTimeMillis() + "_StudyApp_update.apk");
				// The enqueue id is stored under "downloadId" before UpdateCompleteService starts,
				// so the id is in preferences by the time the service runs.
				SpUtils.putLong(this, "downloadId", downloadManager.enqueue(request));
				startService(new Intent(this, UpdateCompleteService.class));
			}
		}
	}
	
	// 机经布局入场动画
	private void startJijingAnimation() {
		// Slides up from half its own height below while fading in, 250 ms with a decelerating
		// curve.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(animDuration);
		animationSet.setInterpolator(new DecelerateInterpolator());
		jijingLayout.startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible on start together with its divider, since onResume hid both.
				jijingLayout.setVisibility(View.VISIBLE);
				jijingLine.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The practice panels begin only after jijing ends.
				startPracticeAnimation();
			}
		});
	}
	
	// 口语、阅读、听力、单词依次从右侧滑入
	private void startPracticeAnimation() {
		// Each practice panel slides in from two of its own widths to the right.
		TranslateAnimation speakTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation readTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation listenTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation wordTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		
		// All four sets start together but last 250, 500, 750 and 1000 ms, so the panels settle
		// one after another. Word is the longest, which is why its end drives the next step.
		AnimationSet speakSet = new AnimationSet(true);
		speakSet.addAnimation(speakTranslate);
		speakSet.addAnimation(alphaAnimation);
		speakSet.setDuration(animDuration);
		speakSet.setInterpolator(new DecelerateInterpolator());
		
		AnimationSet readSet = new AnimationSet(true);
		readSet.addAnimation(readTranslate);
		readSet.addAnimation(alphaAnimation);
		readSet.setDuration(animDuration * 2);
		readSet.setInterpolator(new DecelerateInterpolator());
		
		AnimationSet listenSet = new AnimationSet(true);
		listenSet.addAnimation(listenTranslate);
		listenSet.addAnimation(alphaAnimation);
		listenSet.setDuration(animDuration * 3);
		listenSet.setInterpolator(new DecelerateInterpolator());
		
		AnimationSet wordSet = new AnimationSet(true);
		wordSet.addAnimation(wordTranslate);
		wordSet.addAnimation(alphaAnimation);
		wordSet.setDuration(animDuration * 4);
		wordSet.setInterpolator(new DecelerateInterpolator());
		
		speakPracticeLayout.startAnimation(speakSet);
		readPracticeLayout.startAnimation(readSet);
		listenPracticeLayout.startAnimation(listenSet);
		wordPracticeLayout.startAnimation(wordSet);
		
		speakSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Each panel turns visible with its divider as its own animation starts: speak
				// with the first line, read with the second, listen with the third.
				speakPracticeLayout.setVisibility(View.VISIBLE);
				firstLine.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		readSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				readPracticeLayout.setVisibility(View.VISIBLE);
				secondLine.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		listenSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				listenPracticeLayout.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		wordSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				wordPracticeLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The chain continues only from the word set's end; the other three end listeners
				// do nothing.
				startDayAndWarnAnimation();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page and session tracking start here and are ended in onPause.
		MobclickAgent.onPageStart("main_page");
		MobclickAgent.onResume(this);
		// Marks the app as not cleaned on every resume; the double-back exit calls
		// AppCleaner.clean.
		AppCleaner.setCleaned(this, false);
		
		//重置布局
		whiteLayout.setVisibility(View.INVISIBLE);
		// Everything is hidden so the entrance chain can reveal each piece. This also undoes the
		// hiding done by the press animations and the fillAfter overlays.
		seatClickAnimation.setVisibility(View.INVISIBLE);
		jijingClickAnimation.setVisibility(View.INVISIBLE);
		listenClickAnimation.setVisibility(View.INVISIBLE);
		readClickAnimation.setVisibility(View.INVISIBLE);
		speakClickAnimation.setVisibility(View.INVISIBLE);
		wordClickAnimation.setVisibility(View.INVISIBLE);
		
		seatLayout.setVisibility(View.INVISIBLE);
		jijingLine.setVisibility(View.INVISIBLE);
		seatLine.setVisibility(View.INVISIBLE);
		jijingLayout.setVisibility(View.INVISIBLE);
		speakPracticeLayout.setVisibility(View.INVISIBLE);
		readPracticeLayout.setVisibility(View.INVISIBLE);
		listenPracticeLayout.setVisibility(View.INVISIBLE);
		wordPracticeLayout.setVisibility(View.INVISIBLE);
		firstLine.setVisibility(View.INVISIBLE);
		secondLine.setVisibility(View.INVISIBLE);
		line3.setVisibility(View.INVISIBLE);
		dayAndWarnLayout.setVisibility(View.INVISIBLE);
		profileImage.setVisibility(View.INVISIBLE);
		
		// The first argument 1 is RELATIVE_TO_SELF. The seat card rises from half its height
		// below, as the first link of the chain.
		TranslateAnimation translateAnimation = new TranslateAnimation(1, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
		
		AnimationSet animationSetIsland = new AnimationSet(true);
		
		animationSetIsland.addAnimation(translateAnimation);
		animationSetIsland.addAnimation(alphaAnimation);
		animationSetIsland.setDuration(animDuration);
		animationSetIsland.setInterpolator(new DecelerateInterpolator());
		seatLayout.startAnimation(animationSetIsland);
		
		animationSetIsland.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				seatLayout.setVisibility(View.VISIBLE);
				seatLine.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startJijingAnimation();
			}
		});
		
		// Same home request as the broadcast receiver, sent on every resume without the network
		// check that guards the news request below.
		provinceList = seatStore.getProvinceList();
		
		StringBuilder postSbf = new StringBuilder("http://api.study.example/home/home");
		if (provinceList != null && provinceList.size() > 0) {
			String provinceCode = provinceList.get(0).get("code");
			postSbf.append("?province=").append(provinceCode);
		}
		JsonRequest postHomeRequest = new JsonRequest(this, Method.GET,
				postSbf.toString(), null, new VolleyResponseListener(
						homeListener, this, "/home/home", false));
		postHomeRequest.addHeader("Cookie", UserInfo.getInstance(MainActivity2.this).requestCookieKey());
		postHomeRequest.setTag(RequestManager.buildTag(tag));
		postHomeRequest.setForceUpdate(true);
		postHomeRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
		
		RequestManager.addRequest(postHomeRequest);
		
		//如果网络可用，则发送请求
		if (NetworkUtils.isNetworkAvailable(MainActivity2.this)) {
			// The news check carries the time from TimeUtils plus type=check and is sent only when
			// the network is available.
			String time = TimeUtils.getNewsTime(MainActivity2.this); 
			
			StringBuilder sbf = new StringBuilder("http://api.study.example/word/news");
			sbf.append("?time=").append(time).append("&type=check");
			JsonRequest wordsListRequest = new JsonRequest(this, Method.GET, sbf.toString(), null, new VolleyResponseListener(
					newsListener, this, "/word/news", false));
			wordsListRequest.addHeader("Cookie", UserInfo.getInstance(MainActivity2.this).requestCookieKey());
			wordsListRequest.setTag(RequestManager.buildTag(tag));
			wordsListRequest.setForceUpdate(true);
			wordsListRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			
			RequestManager.addRequest(wordsListRequest);
		}
		
		// This flag only switches the profile icon to the red drawable; nothing in this class
		// switches it back.
		if (SpUtils.getBoolean(MainActivity2.this, "first_night_profile", false)) {
			profileImage.setImageResource(R.drawable.btn_gerenzhuye_red);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page and session opened in onResume.
		MobclickAgent.onPageEnd("main_page");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		DatabaseHelper helper = db;
		// Unregisters the receiver registered in onCreate; this must run exactly once per
		// registration.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
		AppManager.getAppManager();
		// Removes this instance from AppManager, matching addActivity in onCreate.
		AppManager.finishActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true for back consumes the key, so the default finish never runs and leaving
		// goes only through appExit.
		boolean rt = true;
		// 按下返回键：第一次按返回键，弹出提示，第二次按返回强制退出，且清空所有activity
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10,000 ms toasts and records the time. A second press at 11,500
			// ms (1,500 ≤ 2,000) exits. A press at 12,500 ms instead (2,500 > 2,000) toasts again
			// and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showToast(MainActivity2.this, R.string.back_again);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Exit sequence: clean app state, stop the window service, flush analytics and
				// report the process end, then let AppManager close the app.
				AppCleaner.clean(this);
				stopService(new Intent(this, MyWindowService.class));
				MobclickAgent.flush(this);
				MobclickAgent.onKillProcess(this);
				AppManager.getAppManager();
				AppManager.appExit(this);
			}
			
		} else {
			// Every key other than back keeps default handling.
			rt = super.onKeyDown(keyCode, event);
		}
		
		return rt;
	}
	
	// 首页接口数据
	private StringResponseCallback homeListener = new StringResponseCallback() {

		// Errors and cache replies are ignored; only network replies reach bindHomeData.
		@Override
		public void onResponseError(VolleyError error) {}
		
		@Override
		public void onResponse(String response, Map<String, String> headers) {
			// Empty bodies are skipped. Parse or bind exceptions are only logged, so views keep
			// whatever was set before the failure point.
			if (response != null && response.length() > 0) {
				try {
					bindHomeData(JSON.parseObject(response, HomeResponse.class));
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
		}
		
		@Override
		public void onCacheResponse(String response, Map<String, String> headers) {}
	};
	
	// 点赞接口数据
	private StringResponseCallback zanListener = new StringResponseCallback() {

		@Override
		public void onResponseError(VolleyError error) {
		}
		
		@Override
		public void onResponse(String response, Map<String, String> headers) {
		}
		
		@Override
		public void onCacheResponse(String response, Map<String, String> headers) {}
	};
	
	// 新闻接口数据
	private StringResponseCallback newsListener = new StringResponseCallback() {

		@Override
		public void onResponseError(VolleyError error) {}
		
		@Override
		public void onResponse(String response, Map<String, String> headers) {
		}
		
		@Override
		public void onCacheResponse(String response, Map<String, String> headers) {}
	};
	
	// 活动接口数据
	private StringResponseCallback activitiesListener = new StringResponseCallback() {

		@Override
		public void onResponseError(VolleyError error) {
		}
		
		@Override
		public void onResponse(String response, Map<String, String> headers) {
			if (response != null && response.length() > 0) {
				try {
					// Only a reply with a non-empty url opens the update dialog; anything else,
					// including parse failures, shows nothing.
					UpdateMsg updateMsg = JSON.parseObject(response, UpdateMsg.class);
					if (updateMsg != null && !TextUtils.isEmpty(updateMsg.getUrl())) {
						showUpdateDialog(updateMsg);
					}
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
		}
		
		@Override
		public void onCacheResponse(String response, Map<String, String> headers) {}
	};
}
