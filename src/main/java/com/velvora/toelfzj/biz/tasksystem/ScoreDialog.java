/*
 * Builds a score explanation dialog from the score layout. An int score type fills in its type
 * title and tip texts, and the dialog is sized to the screen width minus 30dp by a fixed 380dp
 * height. Its close icon cancels it.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;

public class ScoreDialog extends Dialog {

	private Context context;

	/**
	 * scoreType is an int type code, not text: 1 selects the reading texts, 0 the listening
	 * texts, and any other value keeps the layout's own texts. themeResId is the dialog theme.
	 */
	public ScoreDialog(int scoreType, Context paramContext, int themeResId) {
		super(paramContext, themeResId);
		this.context = paramContext;
		initView(scoreType);
	}

	/**
	 * Runs from the constructor after the theme is applied, so the content view and listener are
	 * in place before any caller can show the dialog.
	 */
	private void initView(int scoreType) {
		View localView = LayoutInflater.from(this.context).inflate(R.layout.layout_score_dialog, null);
		TextView scoreTipsText = (TextView) localView.findViewById(R.id.tv_score_tips);
		TextView typeText = (TextView) localView.findViewById(R.id.tv_type);
		TextView powerText = (TextView) localView.findViewById(R.id.tv_power);
		TextView powerTipsText = (TextView) localView.findViewById(R.id.tv_power_tips);
		DisplayMetrics localDisplayMetrics;
		// Only 1 and 0 change the texts. For any other value, the texts inflated from the layout
		// stay as they are.
		if(scoreType == 1){
			typeText.setText("预计托福阅读得分");
			scoreTipsText.setText("此得分是我们根据你本次测评的表现，换算为阅读考试的得分，分数范围是0~30。");
			powerTipsText.setText("托福阅读考试主要考察了词汇、语法、定位、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
		}else if (scoreType == 0) {
			scoreTipsText.setText("此得分是我们根据你本次测评的表现，换算为听力考试的得分，分数范围是0~30。");
			typeText.setText("预计托福听力得分");
			powerTipsText.setText("托福听力考试主要考察了语音、词汇、语义、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
		}
		// Width is screen pixels minus 30dp. For example, if dpToPx gives 90px for 30dp on a
		// 1080px-wide screen, the dialog is 990px wide.
		localDisplayMetrics = this.context.getResources().getDisplayMetrics();
		setContentView(localView,new ViewGroup.LayoutParams(localDisplayMetrics.widthPixels - DensityUtil.dpToPx(context, 30f), DensityUtil.dpToPx(context, 380f)));
		ImageView localImageView = (ImageView) localView.findViewById(R.id.iv_lv_close);
		// The listener holds this dialog and calls cancel, so any cancel listener set on the
		// dialog also fires before it closes.
		localImageView.setOnClickListener(new DismissClickListener(this));
	}
}
