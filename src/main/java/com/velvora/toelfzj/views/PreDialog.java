/*
 * Shows a centred dialog from layout_original_pre_dialog with an image, a title and a tips line,
 * plus optional centred text rows. The constructor sets the window width and keeps references to
 * the views. Callers then fill them through one of the setDataResources overloads and may add rows
 * with setList. mContext is kept so that setList can create TextViews and read colour and size
 * resources.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.R;

public class PreDialog extends Dialog {
    private ImageView iv_original_img;
    private ImageView iv_original_error_img;
    private TextView tv_original_title;
    private TextView tv_original_tips;
    private LinearLayout ll_content_layout;
    
    private Context mContext;

    public PreDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        setContentView(R.layout.layout_original_pre_dialog);

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        float density = DensityUtil.getDensity(context);
        int[] screenSize = DensityUtil.getScreenSize(context);
        // The width is the screen width minus 15 dp in pixels. For example, 1080 px at density 3
        // gives 1080 − 45 = 1035 px.
        params.width = (int) (screenSize[0] - 15 * density);
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

        iv_original_img = (ImageView) findViewById(R.id.iv_original_img);
        tv_original_title = (TextView) findViewById(R.id.tv_original_title);

        ll_content_layout = (LinearLayout) findViewById(R.id.ll_content_layout);

        tv_original_tips = (TextView) findViewById(R.id.tv_original_tips);
        iv_original_error_img = (ImageView) findViewById(R.id.iv_original_error_img);
    }

    public void setDataResources(int originalImg, String oriTitle, String oriTips) {
        iv_original_img.setImageResource(originalImg);
        tv_original_title.setText(oriTitle);
        tv_original_tips.setText(oriTips);
    }

    /**
     * In this overload the int title and tips are string resource IDs, which TextView.setText(int)
     * resolves; they are not numbers to display.
     */
    public void setDataResources(int originalImg, int oriTitle, int oriTips) {
        iv_original_img.setImageResource(originalImg);
        tv_original_title.setText(oriTitle);
        tv_original_tips.setText(oriTips);
    }

    public void setDataResources(int originalImg, int oriTitle, String oriTips) {
        iv_original_img.setImageResource(originalImg);
        tv_original_title.setText(oriTitle);
        tv_original_tips.setText(oriTips);
    }

    /**
     * Only this overload makes the error image visible; the other overloads leave its visibility
     * as the layout sets it.
     */
    public void setDataResources(int originalImg, int errorImg, String oriTitle, String oriTips) {
        iv_original_img.setImageResource(originalImg);
        iv_original_error_img.setImageResource(errorImg);
        iv_original_error_img.setVisibility(View.VISIBLE);
        tv_original_title.setText(oriTitle);
        tv_original_tips.setText(oriTips);
    }

    /**
     * @param list 每一项作为一行居中文本加入内容布局
     */
    public void setList(String[] list) {
        // A null or empty array leaves the content layout unchanged.
        if (list == null || list.length == 0) {
            return;
        }
        // Each call appends new rows, and rows added by earlier calls stay in place.
        for (int i = 0; i < list.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(mContext.getResources().getColor(R.color.main_theme_color));
            // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.normal_size));
            tv.setText(list[i]);
            ll_content_layout.addView(tv);
        }
    }

}
