/*
 * Wraps the view_helper_image layout. Each time the view is made VISIBLE, it shows its hint image
 * only while the helper_hint_show preference is false, and queues message 1111 to hintHandler 2.5
 * seconds later; otherwise the hint stays hidden.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.baselib.util.PrefsUtil;
import com.velvora.framework.R;

public class HelperImageView extends LinearLayout {
	ImageView hintImage;
	Context context;
	Handler hintHandler = new HideHintHandler(this);

	public HelperImageView(Context context) {
		super(context);
		initViews(context);
	}

	public HelperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HelperImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a root and added as one child, so the layout's root view sits inside
		// this LinearLayout.
		View layout = inflater.inflate(R.layout.view_helper_image, null);
		addView(layout);
		hintImage = (ImageView) layout.findViewById(R.id.iv_helper_hint);
	}


	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			if(!PrefsUtil.getBoolean(context ,"helper_hint_show",false)){
				hintImage.setVisibility(View.VISIBLE);
				// Each VISIBLE call queues another message, so repeated calls within 2.5 seconds
				// leave several pending.
				hintHandler.sendEmptyMessageDelayed(1111, 2500);
			}else{
				hintImage.setVisibility(View.GONE);
			}
		}
	}

}
