/*
 * Dialog that loads a given layout into a centred window whose width and height come from dp
 * values multiplied by the screen density.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velvora.baselib.util.DensityUtil;

/**
 * 封装带宽度限定的Dialog
 */
public class SizedDialog extends Dialog {
	// 默认宽度
	private static int FILL_WIDTH = WindowManager.LayoutParams.MATCH_PARENT;
	// 默认高度
	private static int WRAP_HEIGHT = WindowManager.LayoutParams.WRAP_CONTENT;


	/**
	 * 
	 * @param context
	 * @param layoutId
	 * @param theme
	 */
	public SizedDialog(Context context, int layoutId, int theme) {
		// MATCH_PARENT and WRAP_CONTENT are both negative, so this constructor takes the
		// screen-width-minus-30-dp branch and the wrap-content branch.
		this(context, FILL_WIDTH,WRAP_HEIGHT, layoutId, theme);
	}

	/**
	 * 
	 * @param context
	 * @param width
	 *            宽度，单位：dp。<0时为屏幕宽度减去30dp
	 * @param height
	 *            高度，单位：dp。<0时自适应内容
	 */
	public SizedDialog(Context context,int width, int height, int layoutId, int theme) {
		super(context, theme);
		setContentView(layoutId);
		Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float scale = DensityUtil.getDensity(context);
        if(width < 0){
        	int[] screenInfo = DensityUtil.getScreenSize(context);
            // A negative width gives the screen width minus 30 dp, e.g. 1080 px at density 3 gives
            // 990 px.
            params.width = (int) (screenInfo[0] - 30 * scale);
        }else{
            // Otherwise dp times density, truncated, e.g. 300 dp at density 2.75 gives 825 px; a
            // width of 0 is not negative and gives 0 px.
            params.width = (int) (width * scale);
        }
        
        // A negative height wraps the content; any other value gets the same dp-to-pixel
        // conversion as the width.
        if(height<0){
        	params.height = WRAP_HEIGHT;
        }else{
        	params.height = (int) (height * scale);
        }
        
        
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);  
	}
}
