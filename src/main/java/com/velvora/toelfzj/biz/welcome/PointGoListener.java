/*
 * Click handler for the last intro page's go button. It opens the main screen with zoom
 * transitions, finishes the intro, and prints formatted timestamps to standard output before and
 * after.
 */
package com.velvora.toelfzj.biz.welcome;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.utils.DateUtils;

class PointGoListener implements View.OnClickListener {
    final PointActivity activity;

    PointGoListener(PointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println("开始时间：" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS"));
        Intent intent = new Intent(activity, MainActivity3.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
        // This stamp is taken after finish() returns, and finish() only schedules the close.
        System.out.println("结束时间：" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS"));
    }
}
