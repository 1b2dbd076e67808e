/*
 * Dialog that shows a level tip image chosen by type, plus a close button, with a size based on
 * the screen width.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;

public class LvDialog extends Dialog{

    /**
     * Kept so initView can inflate the layout and read display metrics.
     */
    private Context context;

    public LvDialog(int type, Context context, int themeResId){

        super(context, themeResId);
        this.context = context;

        initView(type);
    }

    private void initView(int type){

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_lv_dialog, null);
        ImageView tipsImageView = (ImageView)contentView.findViewById(R.id.iv_lv_tips);

        // Type 1 picks the reading tip and type 0 the listening tip; any other type leaves the
        // image with no background.
        if (type == 1)
            tipsImageView.setBackgroundResource(R.drawable.lv_tips_read);
        else if (type == 0)
            tipsImageView.setBackgroundResource(R.drawable.lv_tips_listen);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The width is the screen width less dpToPx(30) and the height is dpToPx(380); if
        // dpToPx(30) returns 90 on a 1080-pixel screen, the dialog is 990 pixels wide.
        setContentView(contentView, new ViewGroup.LayoutParams(width - DensityUtil.dpToPx(context, 30.0F), DensityUtil.dpToPx(context, 380.0F)));
        ImageView imageView = (ImageView)contentView.findViewById(R.id.iv_lv_close);
        imageView.setOnClickListener(new LvDialogCloseListener(this));
    }
}
