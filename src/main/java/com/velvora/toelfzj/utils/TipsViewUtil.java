/*
 * Builds the app's dialogs and guards against double taps. The two progress-dialog factories
 * return configured dialogs that are not yet shown, so callers must show and dismiss them. The
 * warning dialog and the full-screen home dialog are shown immediately and close themselves from
 * their own buttons. The home dialog is kept in a static field, so a new call first dismisses one
 * that is still showing. One static timestamp backs the double-tap check, so the check is shared
 * by every caller in the process.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.FullScreenDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TipsViewUtil {

	/**
	 * Time of the last click that isFastClick accepted. It starts at 0, so the first call returns
	 * false.
	 */
	private static long lastClickTime;
	
	/**
	 * The home dialog most recently created. The click listeners read this field at the moment of
	 * the click, not a local copy.
	 */
	private static FullScreenDialog percentDialog;

	public static ProgressDialog waitProgressDialog(Context ctx) {
		ProgressDialog p = new ProgressDialog(ctx);
		// The back key can cancel this dialog, but touching outside the box does not.
		p.setCancelable(true);
		p.setCanceledOnTouchOutside(false);
		p.setMessage(ctx.getResources().getString(R.string.refresh_dialog_content));
		return p;
	}

	public static ProgressDialog refreshCodeDialog(Context ctx) {
		ProgressDialog p = new ProgressDialog(ctx);
		p.setCancelable(true);
		p.setCanceledOnTouchOutside(false);
		p.setMessage(ctx.getResources().getString(R.string.refresh_verify_code));
		return p;
	}

	public static void showWarnDialog(Context mContext, String msg) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rob_warn_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(msg);
		LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		// The layout holds two button rows. This dialog hides the first and shows the second,
		// which holds the single confirm button.
		ll_layout1.setVisibility(View.GONE);
		ll_layout2.setVisibility(View.VISIBLE);
		
		TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
		btn_know.setText(R.string.confirm);
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Same dialog as the String overload, but the message text comes from a string resource.
	 */
	public static void showWarnDialog(Context mContext, int resId) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rob_warn_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(resId);
		LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		ll_layout1.setVisibility(View.GONE);
		ll_layout2.setVisibility(View.VISIBLE);
		
		TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
		btn_know.setText(R.string.confirm);
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 防止快速点击，在500毫秒内点击两次返回true
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A click less than 500 ms after the last accepted one counts as fast and returns true.
		if (time - lastClickTime < 500) {
			return true;
		}
		// Only accepted clicks move the timestamp. Clicks at 0, 300 and 600 ms return false, true,
		// false, because 600 is measured from 0, not from 300.
		lastClickTime = time;

		return false;
	}
	
	
	/**
	 * 全屏弹出框
	 */
	public static void showHomeFullDialog(Context context, String url, String follow_num, DisplayImageOptions options, final OnHomeDialogClickListener onHomeDialogClickListener){
		// A previous dialog that is still visible is dismissed so only one is on screen. A hidden
		// one is simply replaced.
		if(percentDialog != null && percentDialog.isShowing()) {
			percentDialog.dismiss();
			percentDialog = null;
		}
		percentDialog = new FullScreenDialog(context, R.layout.layout_home_course_dialog, R.style.robProgressDialog);
		percentDialog.setCanceledOnTouchOutside(false);
		percentDialog.show();
		ImageView iv_close = (ImageView )percentDialog.findViewById(R.id.iv_close);
		ImageView iv_enter = (ImageView )percentDialog.findViewById(R.id.iv_enter);
		TextView tv_followNum = (TextView) percentDialog.findViewById(R.id.tv_followNum);
		// The count is inserted as given into a fixed sentence; a null value is printed as "null".
		tv_followNum.setText("有" + follow_num + "人关注");
		
		//显示图片
		ImageLoader.getInstance().displayImage(url, iv_enter, options);
		//点击关闭按钮
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels whatever dialog the static field holds, then tells the optional listener
				// which button was tapped. A null listener is allowed.
				percentDialog.cancel();
				if (onHomeDialogClickListener != null) {
					onHomeDialogClickListener.onCloseClick();
				}
			}
		});
		//点击进入图片
		iv_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				percentDialog.cancel();
				if (onHomeDialogClickListener != null) {
					onHomeDialogClickListener.onEnterClick();
				}
			}
		});
	}
	/**
	 * 首页对话框点击事件监听
	 *
	 */
	public interface OnHomeDialogClickListener{
		/*关闭点击*/
		public void onCloseClick();
		/*进入点击*/
		public void onEnterClick();
	}
}
