/*
 * Handler that, on message 111, sizes the image once all three heights are known. The image height
 * is the root height minus the bottom and text heights, minus a 10 dp margin. A 111 message that
 * arrives before every flag is set is ignored.
 */
package com.velvora.toelfzj.biz.welcome;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.velvora.baselib.util.DensityUtil;

class LayoutHandler extends Handler {
    final HuoDongActivity activity;

    LayoutHandler(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                if (activity.bottomMeasured && activity.rootMeasured && activity.textMeasured) {
                    System.out.println("root:" + activity.rootHeight);
                    System.out.println("bottom:" + activity.bottomHeight);
                    System.out.println("text:" + activity.textHeight);
                    int height = activity.rootHeight - activity.bottomHeight - activity.textHeight;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.imageView.getLayoutParams();
                    // Example: root 1800, bottom 300 and text 600 leave 900; 10 dp is 30 px at
                    // density 3, so the image height becomes 870.
                    params.height = height - DensityUtil.dpToPx(activity, 10.0F);
                    activity.imageView.setLayoutParams(params);
                }
                break;
        }
    }
}
