/*
 * Shows one consult page. On creation it reads the consult id from the intent, wires the close and
 * customer service buttons, and asks CourseApi for the page. ConsultCallback writes the response
 * into titleText, coverImage and progressDialog. These fields are package-private so that
 * callbacks in this package can reach them. computeImageHeight is the sizing rule that
 * ConsultImageCallback applies to the cover.
 */
package com.velvora.framework.courseConsult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chosen.kf5sdk.KF5ChatActivity;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.kefulib.KeFuUtils;
import com.kf5sdk.utils.SDKPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 课堂咨询
 */
public class CourseConsultActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private ImageView closeButton;

	private ImageView kefuButton;
	/**
	 * 咨询ID
	 */
	private String consultId;

	/**
	 * 标题
	 */
	TextView titleText;

	/**
	 * 课堂咨询图片
	 */
	ImageView coverImage;

	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;
	private DisplayImageOptions imageOptions;

	/**
	 * 课堂咨询回调
	 */
	private RequestCallback requestCallback = new ConsultCallback(this);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or those calls return null.
		setContentView(R.layout.activity_course_consult);

		progressDialog = DialogUtil2.createProgressDialog(this);
		imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);

		//获取上界面传递的consultId
		consultId = getIntent().getStringExtra("consult_id");

		//返回按钮
		closeButton = (ImageView) findViewById(R.id.iv_close);

		//客服按钮
		kefuButton = (ImageView) findViewById(R.id.iv_course_consult_kefu);

		//标题
		titleText = (TextView) findViewById(R.id.title_text);

		//课堂咨询图片
		coverImage = (ImageView) findViewById(R.id.iv_image);

		closeButton.setOnClickListener(this);
		kefuButton.setOnClickListener(this);

		// Runs only after progressDialog and the views are set, because the callback's pre-execute
		// step and its result handling both use them.
		requestConsultDetail(consultId);
	}

	/**
	 * 请求课堂咨询数据
	 */
	private void requestConsultDetail(String consultId) {
		CourseApi.getConsultPage(this, consultId, requestCallback);
	}

	/**
	 * 按屏幕宽度等比计算图片显示高度
	 */
	public int computeImageHeight(Bitmap bitmap) {
		// Scales the bitmap's height by screen width over bitmap width, multiplying before
		// dividing. For example, a 600 by 300 bitmap on a 1080 wide screen gives 300 * 1080 / 600
		// = 540.
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		return (int) (height * DensityUtil.getScreenWidth(CourseConsultActivity.this) / width);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// The customer service button resets the chat SDK's stored state and page info. It opens
		// the chat only if the SDK reports a successful login, and otherwise shows a toast.
		if (vId == R.id.iv_course_consult_kefu) {
			KeFuUtils.closeDB(this);
			KeFuUtils.setActivityUi(this, "课堂咨询页", "", "Sample App Android");
			//判断登陆是否成功
			if (SDKPreference.isLoginSuccess(this)) {
				Intent intent = new Intent(this, KF5ChatActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				ErrorToaster.show(this, "登录失败，登录后才能使用呦！");
			}
		} else if (vId == R.id.iv_close) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//图片资源回收
		releaseViewTree(coverImage);
	}

	/**
	 * 回收资源
	 */
	private void releaseViewTree(View view) {
		// Clears each background drawable's callback and recurses into children before
		// removeAllViews, so getChildAt can still reach them. Since coverImage is an ImageView,
		// only its own background is touched.
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					releaseViewTree(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}
}
