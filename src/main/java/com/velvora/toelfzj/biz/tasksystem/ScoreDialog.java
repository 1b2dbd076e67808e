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
	 * paramString is an int type code, not text: 1 selects the reading texts, 0 the listening
	 * texts, and any other value keeps the layout's own texts. paramInt is the dialog theme.
	 */
	public ScoreDialog(int paramString, Context paramContext, int paramInt) {
		super(paramContext, paramInt);
		this.context = paramContext;
		initView(paramString);
	}

	private void initView(int paramInt) {
		View localView = LayoutInflater.from(this.context).inflate(R.layout.layout_score_dialog, null);
		TextView localTextView1 = (TextView) localView.findViewById(R.id.tv_score_tips);
		TextView localTextView2 = (TextView) localView.findViewById(R.id.tv_type);
		TextView localTextView3 = (TextView) localView.findViewById(R.id.tv_power);
		TextView localTextView4 = (TextView) localView.findViewById(R.id.tv_power_tips);
		DisplayMetrics localDisplayMetrics;
		if(paramInt == 1){
			localTextView2.setText("预计托福阅读得分");
			localTextView1.setText("此得分是我们根据你本次测评的表现，换算为阅读考试的得分，分数范围是0~30。");
			localTextView4.setText("托福阅读考试主要考察了词汇、语法、定位、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
		}else if (paramInt == 0) {
			localTextView1.setText("此得分是我们根据你本次测评的表现，换算为听力考试的得分，分数范围是0~30。");
			localTextView2.setText("预计托福听力得分");
			localTextView4.setText("托福听力考试主要考察了语音、词汇、语义、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
		}
		localDisplayMetrics = this.context.getResources().getDisplayMetrics();
		// The width leaves a 30dp margin against the screen width, and the height is a fixed 380dp
		// whatever the text length.
		setContentView(localView,new ViewGroup.LayoutParams(localDisplayMetrics.widthPixels - DensityUtil.dpToPx(context, 30f), DensityUtil.dpToPx(context, 380f)));
		ImageView localImageView = (ImageView) localView.findViewById(R.id.iv_lv_close);
		// The close icon cancels rather than dismisses, so any cancel listener set on this dialog
		// also fires.
		localImageView.setOnClickListener(new DismissClickListener(this));
	}
}
