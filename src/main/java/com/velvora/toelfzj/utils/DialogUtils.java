/*
 * Builds the app's dialogs. Three ProgressDialog factories return dialogs with preset messages
 * that are not yet shown. Two one-button warning dialogs are inflated from layout_rob_warn_dialog
 * and show themselves; they close through CancelDialogClickListener or DismissDialogClickListener
 * attached to btn_know. isRapidClick is a process-wide tap throttle.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;

public class DialogUtils {
	
	/**
	 * 加载对话框
	 */
	public static ProgressDialog createLoadingDialog(Context context) {
		final ProgressDialog dialog = new ProgressDialog(context);
		// Back cancels the dialog but a touch outside does not; the caller still has to call
		// show().
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		String refreshing = context.getResources().getString(R.string.refresh_dialog_content);
		dialog.setMessage(refreshing);
		return dialog;
	}

	public static ProgressDialog createServerWaitDialog(Context context) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在等待ETS服务器响应，请耐心等待");
		return dialog;
	}


		public static ProgressDialog createVerifyCodeDialog(Context context) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		String refreshing = context.getResources().getString(R.string.refresh_verify_code);
		dialog.setMessage(refreshing);
		return dialog;
	}
	
	/**
	 * 友好提示弹框
     */
	public static void showWarningDialog(Context context, String content) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.layout_rob_warn_dialog, null);
		Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.show();
		TextView warnTv = (TextView) layout.findViewById(R.id.tv_content);
		warnTv.setText(content);
		LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.ll_layout1);
		LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.ll_layout2);
		// Hiding ll_layout1 and showing ll_layout2 selects the single-button area that holds
		// btn_know.
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		TextView btnKnow = (TextView) layout.findViewById(R.id.btn_know);
		btnKnow.setText(R.string.confirm);
		btnKnow.setOnClickListener(new CancelDialogClickListener(dialog));
	}

	/**
	 * Same steps as showWarningDialog, but takes a string resource id, which setText resolves, and
	 * closes through DismissDialogClickListener.
	 */
	public static void showWarningDialogRes(Context context, int content) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.layout_rob_warn_dialog, null);
		Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.show();
		TextView warnTv = (TextView) layout.findViewById(R.id.tv_content);
		warnTv.setText(content);
		LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.ll_layout1);
		LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.ll_layout2);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		TextView btnKnow = (TextView) layout.findViewById(R.id.btn_know);
		btnKnow.setText(R.string.confirm);
		btnKnow.setOnClickListener(new DismissDialogClickListener(dialog));
	}
	
	/**
	 * Static and shared by every caller, so a tap on any screen counts against taps on every other
	 * screen.
	 */
	private static long lastClickTime;
	
	/**
	 * 判断是否为快速点击处理
	 */
	public synchronized static boolean isRapidClick() {
		// Rejected taps leave lastClickTime unchanged, so the 500 ms window runs from the last
		// accepted tap. For example, taps at 1000, 1300 and 1600 ms return false, true, false.
		// synchronized keeps the read, compare and write together across threads.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) { //减少双击，点击间隔过短操作
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
}
