/*
 * Shows HTML-formatted text in a full-screen dialog built from layout_big_view, with an image that
 * closes it when tapped. The constructor sizes the window to fill the screen and hides the
 * checkbox in the layout; toShow then opens the dialog and renders the given markup.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;

public class OriginFulllDialog extends Dialog implements View.OnClickListener {

	private static int default_width = ViewGroup.LayoutParams.MATCH_PARENT; // 默认宽度
	private static int default_height = ViewGroup.LayoutParams.MATCH_PARENT;// 默认高度

	private LinearLayout rl_big_view;
	private ImageView iv_close_big_view;
	private TextView big_text_view;
	private CheckBox cb_coreWord;

	public OriginFulllDialog(Context context, int theme) {
		this(context, default_width, default_height, theme);
	}

	/**
	 * 
	 * @param context
	 * @param width
	 *            -1
	 * @param height
	 *            -1
	 * @param theme
	 */
	public OriginFulllDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.layout_big_view);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The window takes the static MATCH_PARENT defaults and FILL gravity, so the dialog covers
		// the whole screen.
		wl.width = default_width;
		wl.height = default_height;
		wl.gravity = Gravity.FILL;
		window.setAttributes(wl);

		rl_big_view = (LinearLayout) findViewById(R.id.rl_big_view);
		rl_big_view.setVisibility(View.VISIBLE);
		iv_close_big_view = (ImageView) findViewById(R.id.iv_close_big_view);
		iv_close_big_view.setOnClickListener(this);

		big_text_view = (TextView) findViewById(R.id.big_text_view);
		cb_coreWord = (CheckBox) findViewById(R.id.cb_coreWord);
		// The layout includes this checkbox, but this dialog keeps it hidden.
		cb_coreWord.setVisibility(View.GONE);

	}

	public void toShow(String text) {
		this.show();
		// Html.fromHtml turns tags into styled text, so markup is not shown literally.
		big_text_view.setText(Html.fromHtml(text));
	}

	@Override
	public void onClick(View v) {
		// Only the close image has a handler here; clicks on any other view do nothing.
		switch (v.getId()) {
		case R.id.iv_close_big_view:
			this.dismiss();
			break;

		}

	}

}
