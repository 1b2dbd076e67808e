/*
 * Full-width reminder dialog anchored to the bottom of the screen, sized to the screen height
 * minus the status bar. It shows itself from the constructor only while the new_word_remind
 * preference is unset or true: the first construction stores false and shows, while later
 * instances stay hidden and get no close handler.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;

public class NewWordRemindDialog extends Dialog {

    Context mContext;

    public NewWordRemindDialog(Context context) {
        super(context, R.style.customDialog);

        mContext = context;
        setContentView(R.layout.layout_new_word_remind);

        //修改宽、高和位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DensityUtil.init(context);
        int[] ScreenSize = DensityUtil.getScreenSize(mContext);
        lp.width = ScreenSize[0];
        // Example: a 1920 px screen with a 72 px status bar gives a 1848 px dialog.
        lp.height = ScreenSize[1] - getStatusBarHeight(mContext);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        boolean isShow = PrefsUtil.getBoolean(mContext, "new_word_remind", true);
        if (isShow) {
            PrefsUtil.putBoolean(mContext, "new_word_remind", false);
            show();
            Button btnClose = (Button) findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mContext != null) {
                        cancel();
                    }
                }
            });
        }
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; 0 is returned when it is not
        // defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
