package com.velvora.toelfzj.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.db.QuestionDatabaseHelper;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Launcher: a splash with the start ad from EasyPageService and its skip button, then the intro
 * pager on the first start, else the main tabs.
 */
public class WelcomeActivity extends Activity {

    Handler handler = new WelcomeHandler(this);
    boolean canFinish;
    AdInfo startAd;
    private ImageView adImage;
    private TextView skipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        adImage = (ImageView) findViewById(R.id.iv_welcome_ad);
        skipText = (TextView) findViewById(R.id.tv_welcome_skip);
        skipText.setOnClickListener(new WelcomeSkipListener(this));
        startService(new Intent(this, EasyPageService.class));
        // The question bank (res/raw/question) is copied out on a first start or a new version.
        QuestionDatabaseHelper.getInstance(this).initDatabase();
        // The service reads its stored ads first; message 1 then takes the start ad.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    void loadAd() {
        canFinish = true;
        int seconds = 2;
        if (startAd != null && !TextUtils.isEmpty(startAd.image_url)) {
            ImageLoader.getInstance().displayImage(startAd.image_url, adImage);
            adImage.setOnClickListener(new WelcomeSkipListener(this));
            skipText.setVisibility(View.VISIBLE);
            try {
                seconds = Integer.parseInt(startAd.display_duration.trim());
            } catch (Exception e) {
                seconds = 3;
            }
        }
        handler.sendEmptyMessageDelayed(0, seconds * 1000);
    }

    void showStartup() {
        if (PrefsUtil.getBoolean(this, "welcome_point_shown", false)) {
            startActivity(new Intent(this, MainActivity3.class));
        } else {
            PrefsUtil.putBoolean(this, "welcome_point_shown", true);
            startActivity(new Intent(this, PointActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeMessages(1);
    }
}
