/*
 * Screen that shows a year summary as formatted text above an image, with a start button leading
 * to the main screen. Three pre-draw listeners each measure the root, bottom or text layout once,
 * store the height and a flag in this activity's package-visible fields, and post message 111 to
 * the handler. The handler resizes the image only once all three flags are set. onResume starts
 * analytics, the session tracker and screenshot counting, and onPause ends them and reports the
 * whole seconds spent on screen.
 */
package com.velvora.toelfzj.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.YearPersonInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.utils.WelcomeSessionTracker;
import com.velvora.toelfzj.views.LinedTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HuoDongActivity extends Activity implements View.OnClickListener {

    LinearLayout rootLayout;
    LinearLayout bottomLayout;
    ImageView imageView;
    LinedTextView infoText;
    private Button startButton;
    /**
     * Each flag is set once by its matching listener; the layout handler acts only when all three
     * are true.
     */
    boolean rootMeasured;
    boolean bottomMeasured;
    boolean textMeasured;
    int rootHeight;
    int bottomHeight;
    int textHeight;
    private long startTime;
    /**
     * Bound to the looper of the thread that builds the activity, so the listeners' 111 messages
     * are handled on that thread.
     */
    Handler handler = new LayoutHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personal_guild);
        YearPersonInfo info = (YearPersonInfo) getIntent().getSerializableExtra(
                "yearPersonInfo");
        infoText = (LinedTextView) findViewById(R.id.tv_info);
        infoText.setHtmlText(info);
        startButton = (Button) this.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        imageView = (ImageView) findViewById(R.id.image);
        // These listeners stay registered and run before every draw; their flags make each one
        // record only the first positive height.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new RootMeasureListener(this));
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(new BottomMeasureListener(this));
        infoText.getViewTreeObserver().addOnPreDrawListener(new TextMeasureListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                EventTracker.onEvent(this, "guide_enter");
                startActivity(new Intent(HuoDongActivity.this, MainActivity3.class));
                // Called right after startActivity so the zoom animations apply to this
                // transition.
                HuoDongActivity.this.overridePendingTransition(
                        R.anim.zoomin, R.anim.zoomout);
                HuoDongActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("person_report_page");
        WelcomeSessionTracker.obtain(this).start();
        WelcomeSessionTracker.obtain(this).addScreenShotListener(new ScreenShotCallback(this));
        // Start of the visible span that onPause measures.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("person_report_page");
        WelcomeSessionTracker.obtain(this).stop();
        // Whole seconds, truncated: 2999 ms on screen reports 2.
        int showTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "showTime");
        MobclickAgent.onEventValue(this, "guide_showTime", map, showTime);
    }

}
