/*
 * Shows a course package and lets the user buy it. onCreate reads goods_id and sends two requests.
 * IsBuyCallback shows or hides the buy bar, and PackageCallback fills the header, price texts and
 * course list and stores packageData and courses. A buy click builds a GoodsInfo from packageData
 * and hands it to OrderPayManager, whose listener calls onError, onPaid or onNeedPay. EventBus
 * events whose pay source matches "course_detail_pay" drive status polling through
 * PayStatusManager and report the outcome. A success reaches onPaid through PackageHandler after a
 * delay. The paying and needRefresh flags tie these steps together.
 */
package com.velvora.framework.courseConsult;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.PayLoadingEvent;
import com.velvora.framework.event.PayPollingEvent;
import com.velvora.framework.model.CoursePackageBean;
import com.velvora.framework.model.CoursePackageData;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.OrderPayManager;
import com.velvora.framework.util.PayStatusManager;
import com.velvora.framework.view.CouponRecommendDialog;
import com.velvora.paythem.alipay.PayResultEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 课程包
 */
public class CoursePackageActivity extends FragmentActivity implements View.OnClickListener,
		OrderPayManager.OrderPayListener {
	/**
	 * 上下文环境
	 */
	Context context;

	/**
	 * 课堂包说明（课程数量与原价）
	 */
	TextView summaryText;

	/**
	 * 课堂包价格
	 */
	TextView priceText;

	/**
	 * 课程colorBanner
	 */
	RelativeLayout colorBanner;

	/**
	 * 课堂包课程详情
	 */
	ListView listView;

	/**
	 * 课堂包课程头部文件
	 */
	private LinearLayout headerView;

	/**
	 * 购买课堂包
	 */
	RelativeLayout buyLayout;

	/**
	 * 课堂包详情适配器
	 */
	CoursePackageAdapter adapter;

	/**
	 * 课堂包课程详情
	 */
	List<CoursePackageBean> courses;

	/**
	 * 课堂包数据
	 */
	CoursePackageData packageData;

	/**
	 * 购买课堂包的信息
	 */
	private GoodsInfo goodsInfo;

	/**
	 * 课程内容描述
	 */
	TextView descriptionText;

	/**
	 * 课堂内容图片
	 */
	ImageView goodsImage;

	/**
	 * 是否已处理支付成功
	 */
	private boolean paying;

	/**
	 * 是否正在轮询支付状态
	 */
	private boolean needRefresh;

	/**
	 * 课堂包商品ID
	 */
	String goodsId;

	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;

	DisplayImageOptions imageOptions;

	/**
	 * 优惠券推荐弹窗
	 */
	private CouponRecommendDialog payDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_package);
		context = this;
		progressDialog = DialogUtil2.createProgressDialog(context);
		imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);
		// Registration lasts until onDestroy, so the three onEventMainThread methods receive
		// events only while the activity exists.
		EventBus.getDefault().register(this);
		// initViews reads goodsId from the intent, so it must run before both requests that send
		// it.
		initViews();

		//请求是否购买
		requestIsBuy(goodsId);

		//课堂信息详情
		requestPackageDetail(goodsId);
	}

	private void initViews() {
		//课堂包商品ID
		goodsId = getIntent().getStringExtra("goods_id");

		//返回按钮
		View backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(new BackClickListener(this));

		//点击购买课堂包
		buyLayout = (RelativeLayout) findViewById(R.id.rl_buy_course_package);
		buyLayout.setOnClickListener(this);

		//课程价格
		priceText = (TextView) findViewById(R.id.tv_price);

		//课程包说明
		summaryText = (TextView) findViewById(R.id.tv_summary);

		//课程颜色
		colorBanner = (RelativeLayout) findViewById(R.id.rl_header);

		//课程详情
		listView = (ListView) findViewById(R.id.lv_course);


		// Inflated with no parent and then added as the list's first row. This makes list position
		// 0 the header, which CourseItemClickListener skips.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
				.header_activity_course_package, null);


		//课程描述内容
		descriptionText = (TextView) headerView.findViewById(R.id.tv_contents_course_package);

		//课程描述图片
		goodsImage = (ImageView) headerView.findViewById(R.id.iv_image);

		//listView添加头部文件
		listView.addHeaderView(headerView);

		//获取课堂包适配器
		adapter = new CoursePackageAdapter(context);

		//课程详情监听
		listView.setOnItemClickListener(new CourseItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is true only while payment status is being polled, so pausing and resuming
		// leave the manager alone otherwise.
		if (needRefresh) {
			PayStatusManager.getInstance(this).resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (needRefresh) {
			PayStatusManager.getInstance(this).pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The manager is destroyed on every exit, whether or not polling was started.
		PayStatusManager.getInstance(this).destroy();
	}

	/**
	 * 请求是否购买
	 */
	private void requestIsBuy(String goodsId) {
		// isBuyCallback is a field initializer, so it exists from construction, before onCreate
		// makes this call.
		CourseApi.getCourseIsBuy(this, goodsId, isBuyCallback);
	}

	/**
	 * 请求是否购买的回调
	 */
	private RequestCallback isBuyCallback = new IsBuyCallback(this);

	/**
	 * 请求课堂详情
	 */
	private void requestPackageDetail(String goodsId) {
		CourseApi.getPackageByGoods(this, goodsId, packageCallback);
	}

	/**
	 * 课堂详情回调
	 */
	private RequestCallback packageCallback = new PackageCallback(this);

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.rl_buy_course_package) {
			startPayment();
		}
	}

	/**
	 * 课程购买
	 */
	public void startPayment() {
		// packageData stays null until PackageCallback succeeds, so a click before the package
		// loads does nothing.
		if (packageData != null) {
			try {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				// Kept in a field because onNeedPay later passes it to the coupon dialog.
				goodsInfo = new GoodsInfo();
				goodsInfo.expiry_day = packageData.getExpiry_day();
				goodsInfo.goods_current_price = packageData.getGoods_current_price();
				goodsInfo.goods_id = packageData.getGoods_id();
				goodsInfo.goods_name = packageData.getGoods_name();
				OrderPayManager.getInstance(this).createOrder(goodsInfo);
				OrderPayManager.getInstance(this).setListener(this);// 支付回调
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * 订单异步返回错误
	 */
	@Override
	public void onError(String errorMsg) {
		Logger.log("支付遇到错误:" + errorMsg);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 已经支付过了
	 */
	@Override
	public void onPaid() {
		// Called by OrderPayManager through the listener and by PackageHandler on message 124. In
		// both cases it closes the dialog and hides the buy bar.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		buyLayout.setVisibility(View.GONE);
	}

	/**
	 * 开始支付，弹出优惠券
	 */
	@Override
	public void onNeedPay() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// The "course_detail_pay" source given here is the tag that each onEventMainThread method
		// checks with CommonUtils.matchesPayFrom before acting.
		payDialog = new CouponRecommendDialog(this, R.style.CouponDialog,
				"course_detail_pay");
		payDialog.showRecommendation(this, null, goodsInfo);

		// Reset so that the next success event is handled again.
		paying = false;
	}


	Handler handler = new PackageHandler(this);


	/**
	 * 支付状态
	 */
	public void onEventMainThread(PayResultEvent event) {
		if (CommonUtils.matchesPayFrom(this, "course_detail_pay")) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// A status of 1 or 2 takes the success branch once, because paying then turns true. A
			// second success event therefore only closes the dialog and falls through both
			// branches. A null event or any other status takes the failure branch.
			if (event != null && (event.getStatus() == 1 || event.getStatus() == 2) && !paying) {
				List<Object> list = new ArrayList<>();
				list.add(true);
				list.add("course_onLesson");
				EventTracker.onEvent(this, "course_onLesson_recommendationComplete",
						Arrays.asList("is_success", "page_code"), list);
				needRefresh = false;
				paying = true;
				// Polling stops before message 124 is posted, and PackageHandler calls onPaid for
				// it 1100 ms later.
				PayStatusManager.getInstance(this).destroy();
				// 延时通知已支付
				handler.sendEmptyMessageDelayed(124, 1100);
			} else if (event == null || (event.getStatus() != 1 && event.getStatus() != 2)) {
				List<Object> list = new ArrayList<>();
				list.add(false);
				list.add("course_onLesson");
				EventTracker.onEvent(this, "course_onLesson_recommendationComplete",
						Arrays.asList("is_success", "page_code"), list);
				needRefresh = false;
				PayStatusManager.getInstance(this).destroy();
				// On failure the coupon dialog is shown again, but only if it exists and is
				// currently hidden.
				if (payDialog != null && !payDialog.isShowing()) {
					payDialog.show();
				}
			}
		}
	}

	public void onEventMainThread(PayPollingEvent event) {
		if (CommonUtils.matchesPayFrom(this, "course_detail_pay")
				&& event != null) {
			// Setting needRefresh makes onPause and onResume pause and resume this polling.
			needRefresh = true;
			PayStatusManager.getInstance(this).startPolling(event.orderId);
		}
	}

	public void onEventMainThread(PayLoadingEvent event) {
		if (CommonUtils.matchesPayFrom(this, "course_detail_pay")
				&& event != null) {
			// Shows or hides the shared progress dialog to follow the event's loading flag.
			if (event.isLoading()) {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}
		}
	}
}
