/*
 * Home screen that shows study progress and opens the seat, ranking, reading and listening pages.
 * onCreate sizes the four square tiles from the screen width, binds the text views, fetches seats
 * when none are held and registers a receiver for login and go-main broadcasts. Each onResume
 * sends a progress request whose response reaches processListener; showProcess then fills the
 * views and writes progress, per-type counts and daily targets to preferences. Module buttons send
 * users who are not logged in to the login page. Two back presses within two seconds exit the app.
 */
package com.velvora.toelfzj.biz.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.callback.ResponseCallback;
import com.velvora.toelfzj.callback.ResponseCallbackWrapper;
import com.velvora.toelfzj.biz.seat.SeatManager;
import com.velvora.toelfzj.net.JsonRequest2;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.db.DatabaseHelper;
import com.velvora.toelfzj.utils.AppManager;
import com.velvora.toelfzj.utils.DateFormatUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PreferencesUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity
{
	static final String TAG = MainActivity.class.getSimpleName();
	TextView residueSeatText;// 剩余座位数
	TextView reading_my_achieve;

	TextView listening_my_achieve;
	TextView reading_achieve_flag;
	TextView listening_achieve_flag;

	TextView alertSeatText;// 选座位的提示
	ProgressDialog progressDialog;
	boolean initialized;// 标示当前页面是否已初始化
	private DatabaseHelper dbHelper;

	TextView specialProcessText;

	private ResponseCallback processListener = new ProcessResultListener(this);

	private BroadcastReceiver mainReceiver = new MainBroadcastReceiver(this);

	/**
	 * 根据学习进度数据刷新页面并保存到本地
	 */
	static void showProcess(MainActivity activity, Map map)
	{
		// Every field is cast to String except learn_point, which is cast to Double; a value of
		// another runtime type throws ClassCastException.
		String seatNum = (String) map.get("seat_num");
		String listenNum = (String) map.get("listen_num");
		String readNum = (String) map.get("read_num");
		String listenPoint = (String) map.get("listen_point");
		String readPoint = (String) map.get("read_point");
		String publishTime = (String) map.get("publish_time");
		Double learnPoint = (Double) map.get("learn_point");
		// Only a seat_num of exactly "0" shows the seat alert; any other value, including a
		// missing one, hides it.
		if ("0".equals(seatNum))
		{
			activity.alertSeatText.setVisibility(View.VISIBLE);
		} else
		{
			activity.alertSeatText.setVisibility(View.GONE);
		}
		// Views and stored counts change only when all six string fields are present; otherwise
		// they keep their previous values.
		if (seatNum != null && listenNum != null && readNum != null && listenPoint != null && readPoint != null
				&& publishTime != null)
		{
			// publish_time is read as MM-dd and rewritten with the localized month and day
			// suffixes, e.g. "03-15" becomes "03", the month string, "15", the day string; an
			// empty result hides the update line.
			String publishDate = DateFormatUtils.convertFormat(publishTime, "MM-dd",
					"MM" + activity.getResources().getString(R.string.main_month) + "dd"
							+ activity.getResources().getString(R.string.main_day));
			if (TextUtils.isEmpty(publishDate))
			{
				activity.specialProcessText.setVisibility(View.GONE);
			} else
			{
				activity.specialProcessText.setVisibility(View.VISIBLE);
				activity.specialProcessText
						.setText(publishDate + activity.getResources().getString(R.string.main_gre_have_updated));
			}
			activity.residueSeatText.setText(activity.getResources().getString(R.string.main_current_month_have)
					+ seatNum + activity.getResources().getString(R.string.main_leave_seat));
			activity.listening_my_achieve.setText(listenPoint);
			activity.reading_my_achieve.setText(readPoint);
			activity.listening_achieve_flag.setText(activity.getResources().getString(R.string.main_have_praticed)
					+ listenNum + activity.getResources().getString(R.string.main_many_question));
			activity.reading_achieve_flag.setText(activity.getResources().getString(R.string.main_have_praticed)
					+ readNum + activity.getResources().getString(R.string.main_many_question));
			// Counts and points are stored as ints, so each string must hold a plain integer for
			// Integer.parseInt.
			PreferencesUtils.saveLearnPoint(activity, learnPoint.intValue());
			PreferencesUtils.saveReadNum(activity, Integer.parseInt(readNum));
			PreferencesUtils.saveReadPoint(activity, Integer.parseInt(readPoint));
			PreferencesUtils.saveListenNum(activity, Integer.parseInt(listenNum));
			PreferencesUtils.saveListenPoint(activity, Integer.parseInt(listenPoint));
		}

		// 为每种题型填入已完成数量,没有记录的为0
		List questionNums = (List) map.get("question_nums");
		List allFinished = (List) map.get("all");
		// Each question type map is changed in place: finish_num comes from the first entry in all
		// whose question_type_id matches type_id, both compared as strings. E.g. type_id 3 with
		// all holding {question_type_id 3, finish_num 7} gets "7"; with no match it stays "0".
		for (Map questionType : (List<Map>) questionNums)
		{
			String typeId = "" + questionType.get("type_id");
			String finishNum = "0";
			for (Object item : allFinished)
			{
				Map finished = (Map) item;
				if (typeId.equals("" + finished.get("question_type_id")))
				{
					finishNum = "" + finished.get("finish_num");
					break;
				}
			}
			questionType.put("finish_num", finishNum);
		}
		// Saved after the merge, so the stored list carries each type's finish_num.
		PreferencesUtils.saveQuestionNums(activity, questionNums);

		int questionTotal = 0;
		for (Object item : questionNums)
		{
			// Sums question_total over all types, e.g. 120 and 80 give 200; each value must print
			// as a plain integer for parseInt.
			questionTotal = Integer.parseInt("" + ((Map) item).get("question_total")) + questionTotal;
		}
		PreferencesUtils.saveQuestionTotal(activity, questionTotal);

		// 没有每日数据时返回的是空数组,使用默认目标
		Object daily = map.get("daily");
		// The test is on the exact class rather than instanceof, so an ArrayList means no daily
		// record and any other object is cast to Map.
		if (daily.getClass() == ArrayList.class)
		{
			PreferencesUtils.saveDailyAimNums(activity, 20, 20);
			PreferencesUtils.saveDailyNums(activity, 0, 0);
		} else
		{
			Map dailyMap = (Map) daily;
			// Values go through Double before the int cast, so 5 and 5.0 both store 5; the
			// argument order is weak first, then implove.
			PreferencesUtils.saveDailyNums(activity, (int) Double.parseDouble("" + dailyMap.get("weak_num")),
					(int) Double.parseDouble("" + dailyMap.get("implove_num")));
			PreferencesUtils.saveDailyAimNums(activity, (int) Double.parseDouble("" + dailyMap.get("weak_aim_num")),
					(int) Double.parseDouble("" + dailyMap.get("implove_aim_num")));
			Double.parseDouble("" + dailyMap.get("weak_finish_num"));
			Double.parseDouble("" + dailyMap.get("implove_finish_num"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AppManager.clear();

		AppManager.add(this);// 添加到activity管理栈

		// 初始化Getui Push
		PushManager.getInstance().initialize(getApplicationContext());

		// 设置字体样式
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/hanyi.ttf");
		TextView textView = (TextView) findViewById(R.id.seat_item_people_num);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		textView.setTypeface(typeFace);
		titleText.setTypeface(typeFace);

		progressDialog = DialogUtils.createLoadingDialog(this);

		dbHelper = new DatabaseHelper(this);// 实例化数据库帮助类

		// 根据当前屏幕的宽度调整表格的尺寸
		int widtPX = ScreenUtils.getScreenWidth(this);
		int btnDpWid = 36; // dp测量单位
		int halfBtnpPX = DensityUtil.dpToPx(this, btnDpWid) / 2; // 将dp单位转成px
		int paddingDp = 10;
		int paddingPX = DensityUtil.dpToPx(this, paddingDp);

		// Each tile is a square of half the screen width less half a 36dp button and half the 10dp
		// gap. E.g. 1080px wide at density 3: halfBtnpPX = 108/2 = 54, paddingPX = 30, natureWid =
		// 540 - 54 - 15 = 471.
		int natureWid = widtPX / 2 - halfBtnpPX - paddingPX / 2;

		LinearLayout.LayoutParams leftItemParams = new LinearLayout.LayoutParams(natureWid, natureWid);
		// Left tiles put the half-button margin on the outer edge and half the gap inside; right
		// tiles mirror this, so the columns meet with a full 10dp gap.
		leftItemParams.setMargins(halfBtnpPX, 0, paddingPX / 2, 0);

		LinearLayout.LayoutParams rightItemParams = new LinearLayout.LayoutParams(natureWid, natureWid);
		rightItemParams.setMargins(paddingPX / 2, 0, halfBtnpPX, 0);

		// Each params object is shared by two views, so changing one tile's params changes its
		// column partner too.
		findViewById(R.id.seat_item_layout).setLayoutParams(leftItemParams);
		findViewById(R.id.special_item_layout).setLayoutParams(rightItemParams);
		findViewById(R.id.reading_item_layout).setLayoutParams(leftItemParams);
		findViewById(R.id.listening_item_layout).setLayoutParams(rightItemParams);

		SeatManager seatManager = new SeatManager(this);
		// A fetch is requested only when the seat list is null or empty.
		if (seatManager.getSeatList() == null || seatManager.getSeatList().size() == 0)
		{
			seatManager.fetchSeats(false);
		}

		residueSeatText = (TextView) findViewById(R.id.residue_seat);
		alertSeatText = (TextView) findViewById(R.id.alert_seat);
		listening_my_achieve = (TextView) findViewById(R.id.listening_my_achieve);
		reading_achieve_flag = (TextView) findViewById(R.id.reading_achieve_flag);
		listening_achieve_flag = (TextView) findViewById(R.id.listening_achieve_flag);
		reading_my_achieve = (TextView) findViewById(R.id.reading_my_achieve);

		specialProcessText = (TextView) findViewById(R.id.special_process_text);

		ImageButton profileBtn = (ImageButton) findViewById(R.id.go_profile_page);
		profileBtn.setOnClickListener(new ProfileClickListener(this, this));

		// 指示当前view已初始化完毕
		initialized = true;

		// 注册广播监听
		IntentFilter intentFilter = new IntentFilter();
		// Registered at the end of onCreate and handled by MainBroadcastReceiver, which holds this
		// activity.
		intentFilter.addAction("com.velvora.toelfzj.LOGIN_ACTION");
		intentFilter.addAction("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION");
		registerReceiver(mainReceiver, intentFilter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("main_page"); // 页面统计
		MobclickAgent.onResume(this); // 统计时长

		StringBuilder targetUrl = new StringBuilder("http://api.example/learning/processes");
		// Sent with a null body; the response passes through ResponseCallbackWrapper to
		// processListener.
		JsonRequest2 processRequest = new JsonRequest2(this, 0, targetUrl.toString(), null, new ResponseCallbackWrapper(processListener));
		// Attaches the stored login cookie so the progress returned belongs to the current user.
		processRequest.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
		processRequest.setTag(RequestManager.buildTag(TAG));
		// Forced update plus a zero-second cache expiry make each onResume go to the network, so
		// progress refreshes whenever the screen comes back to the front.
		processRequest.setForceUpdate(true);
		processRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(processRequest);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("main_page"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	protected void onDestroy()
	{
		if (dbHelper != null)
		{
		}
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(mainReceiver);
		super.onDestroy();

		AppManager.clear();
		AppManager.remove(this);// 从activity栈中移除
	}

	/**
	 * 点击座位、阅读、听力按钮相应的操作
	 */
	public void mainItemClick(View v)
	{
		// 如果没有登录不允许进入相应模块
		if (!UserInfo.getInstance(this).isLogin())
		{
			// 跳转到登录页面
			startActivity(BaseActivity.createIntent(this, R.layout.fragment_login));
		} else
		{
			// Reached only when logged in; each button id opens BaseActivity with its matching
			// layout, and any other id does nothing.
			switch (v.getId())
			{
			case R.id.seat_item_btn:
				startActivity(BaseActivity.createIntent(this, R.layout.fragment_seat_summary));
				break;
			case R.id.special_item_btn:
				startActivity(BaseActivity.createIntent(this, R.layout.fragment_gre_ranking));
				break;
			case R.id.reading_item_btn:
				startActivity(BaseActivity.createIntent(this, R.layout.fragment_reading));
				break;
			case R.id.listening_item_btn:
				startActivity(BaseActivity.createIntent(this, R.layout.fragment_listening));
				break;

			default:
				break;
			}
		}
	}

	public void goUserInfoPage(View v)
	{
		Log.i(TAG, "goUserInfoPage(View v)");
	}

	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 两秒内连按两次返回键退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Example: presses at 10000 and 11500 ms are 1500 apart, at most 2000, so the second
			// exits; a press at 13000 instead shows the hint again and resets the time.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000)
			{
				ToastUtils.showToast(this, R.string.back_again);
				lastBackPressTime = System.currentTimeMillis();
			} else
			{
				// Analytics are flushed before the process-kill call so pending statistics are
				// saved.
				MobclickAgent.flush(this); // 保存当前统计数据
				MobclickAgent.onKillProcess(this);

				AppManager.clear();
				AppManager.exitApp(this);
			}
			// Both branches consume the back key, so the default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
