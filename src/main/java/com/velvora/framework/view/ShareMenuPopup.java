/*
 * Full-screen share popup whose five share areas, cancel text and blank area each get a small
 * click listener class that calls back into the ShareMenuListener set here. The listeners read
 * shareListener at click time, so it may be set before or after initView. A null listener makes
 * every tap a no-op, and the popup does not dismiss itself on these taps.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ShareMenuPopup extends PopupWindow {

	private Context context;
	ShareMenuListener shareListener;

	public ShareMenuPopup(Context context) {
		this.context = context;
	}

	/**
	 * Must run before the popup is shown, because the constructor sets no content view or size.
	 */
	public void initView() {
		View menuView = LayoutInflater.from(context).inflate(
				com.velvora.framework.R.layout.share_popup, null);
		this.setContentView(menuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);

		// A background drawable, together with outside-touchable and focusable, lets outside
		// touches and the back key dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(com.velvora.framework.R.style.popup_anim_style);
		// 初始化分享布局

        // 空白区域
		menuView.findViewById(com.velvora.framework.R.id.blank_area).setOnClickListener(
				new BlankClickListener(this));
        // 取消按钮
		TextView cancelText = (TextView) menuView.findViewById(com.velvora.framework.R.id.share_cancel);
		cancelText.setOnClickListener(new CancelClickListener(this));

		// 第1个区域
		LinearLayout linearLayout0 = (LinearLayout) menuView.findViewById(com.velvora.framework.R.id.share_first);		
		linearLayout0.setOnClickListener(new Share0ClickListener(this));

		// 第2个区域
		LinearLayout linearLayout1 = (LinearLayout) menuView.findViewById(com.velvora.framework.R.id.share_second);
		linearLayout1.setOnClickListener(new Share1ClickListener(this));
		
		// 第3个区域
		LinearLayout linearLayout2 = (LinearLayout) menuView.findViewById(com.velvora.framework.R.id.share_third);
		linearLayout2.setOnClickListener(new Share2ClickListener(this));
		
		// 第4个区域
		LinearLayout linearLayout3 = (LinearLayout) menuView.findViewById(com.velvora.framework.R.id.share_fourth);
		linearLayout3.setOnClickListener(new Share3ClickListener(this));
		
		// 第5个区域
		LinearLayout linearLayout4 = (LinearLayout) menuView.findViewById(com.velvora.framework.R.id.share_fifth);
		linearLayout4.setOnClickListener(new Share4ClickListener(this));
	}
	
	public void setShareListener(ShareMenuListener listener){
		shareListener = listener;
	}
	
	public interface ShareMenuListener{
		
		/**
		 * type is 0 to 4, for share_first through share_fifth.
		 */
		void onShareClick(int type);
		
		void onCancelClick();
		
		void onBlankClick();
	}
	
}
