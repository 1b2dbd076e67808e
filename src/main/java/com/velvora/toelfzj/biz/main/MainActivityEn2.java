/*
 * Drives the home screen. On every resume it hides the panels, then replays an entrance animation
 * starting with the reading panel, and sends a GET for home data using the first used province. A
 * callback hands the reply to applyHomeResponse, which stores progress counts, scores and per-type
 * totals through the prefs helpers and fills the progress, praise and daily-message views. Clicks
 * first require a login. Tab clicks set targetTab and play a slide-in on that tab's highlight bar,
 * and a praise click posts at most one praise per calendar day. A broadcast receiver stays
 * registered from initViews until onDestroy.
 */
package com.velvora.toelfzj.biz.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.HomeAll;
import com.velvora.toelfzj.Models.HomeAllClassifies;
import com.velvora.toelfzj.Models.HomeDaily;
import com.velvora.toelfzj.Models.HomeDailyMessage;
import com.velvora.toelfzj.Models.HomeData;
import com.velvora.toelfzj.Models.HomeListen;
import com.velvora.toelfzj.Models.HomeProccess;
import com.velvora.toelfzj.Models.HomeQuestionNums;
import com.velvora.toelfzj.Models.HomeRead;
import com.velvora.toelfzj.Models.HomeResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.seat.SeatCityStore;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
public class MainActivityEn2 extends Activity implements View.OnClickListener {

    private static final String TAG = MainActivityEn2.class.getSimpleName();

    /**
     * Created in initData and released in onDestroy, so it is valid for the activity's whole
     * lifetime.
     */
    private LocalDataStore dbHelper;

    /**
     * Both callbacks are built with this activity and given to StringResponseListener. The home
     * reply goes to homeListener and the praise reply to zanListener.
     */
    private StringResponseCallback homeListener = new HomeRequestCallback(this);
    private StringResponseCallback zanListener = new PraiseCallback(this);

    private SeatCityStore seatHelper;
    private RelativeLayout mainLayout;
    private ImageView backgroundImage;
    private ImageView backLoadImage;
    ImageView personCenterIcon;
    private TextView dayText;
    private TextView monthYearText;
    private TextView everyDayWarnText;
    TextView zanCountText;
    ImageView plusOneImage;
    private LinearLayout zanLayout;
    RelativeLayout listeningLayout;
    private TextView listenProgressText;
    View listenLine;
    RelativeLayout readingLayout;
    private TextView readProgressText;
    RelativeLayout dayAndWarnLayout;

    RelativeLayout listeningClickLayout;
    RelativeLayout readingClickLayout;
    LinearLayout whiteLayout;

    ProgressDialog progressDialog;

    /**
     * Cities read from seatHelper on each resume. Only the first entry's "code" is sent with the
     * home request.
     */
    private List<Map<String, String>> provinces;
    private BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Tab chosen by the last click: 3, 4 or 5. playClickAnimation reads it to pick which highlight
     * bar to animate.
     */
    int targetTab;
    private int animDuration = 250;
    boolean hasLoaded;
    /**
     * The data from the last non-null home reply, kept after applyHomeResponse returns.
     */
    HomeData homeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_main2_en_no_speaking);
        seatHelper = new SeatCityStore(this);
        initData();
        initViews();
    }

    private void initData() {
        // Pushed here and removed in onDestroy, so ActivityStack.exitApp on a double back press
        // can reach this activity.
        ActivityStack.getInstance().push(this);
        progressDialog = DialogUtils.createLoadingDialog(this);
        dbHelper = new LocalDataStore(this);
        SeatCityStore seatStore = new SeatCityStore(this);
        // City data is requested only when the local store has none, so later launches skip the
        // province request.
        if (seatStore.getAllCities() == null || seatStore.getAllCities().size() == 0) {
            seatStore.requestProvinces(false);
        }
    }

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main2);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        backLoadImage = (ImageView) findViewById(R.id.iv_backLoad);
        personCenterIcon = (ImageView) findViewById(R.id.iv_gerenzhuye);
        dayText = (TextView) findViewById(R.id.tv_day);
        monthYearText = (TextView) findViewById(R.id.tv_monthAndYear);
        everyDayWarnText = (TextView) findViewById(R.id.tv_everyDayWarn);
        zanCountText = (TextView) findViewById(R.id.tv_zan);// 点赞数
        plusOneImage = (ImageView) findViewById(R.id.iv_plus_1);// 点赞加一动画
        zanLayout = (LinearLayout) findViewById(R.id.ll_zan);// 点赞layout
        zanLayout.setOnClickListener(this);
        listeningLayout = (RelativeLayout) findViewById(R.id.rl_listening);
        listenProgressText = (TextView) findViewById(R.id.tv_listen_practice_progress);
        listenLine = findViewById(R.id.listen_line);
        readingLayout = (RelativeLayout) findViewById(R.id.rl_reading);
        readProgressText = (TextView) findViewById(R.id.tv_read_practice_progress);
        dayAndWarnLayout = (RelativeLayout) findViewById(R.id.rl_dayAndWarn);

        listeningClickLayout = (RelativeLayout) findViewById(R.id.rl_listening_clickAnimation);
        readingClickLayout = (RelativeLayout) findViewById(R.id.rl_reading_clickAnimation);
        whiteLayout = (LinearLayout) findViewById(R.id.ll_white);

        personCenterIcon.setOnClickListener(this);
        listeningLayout.setOnClickListener(this);
        readingLayout.setOnClickListener(this);
        // Reset to false on every creation. No other write to it appears in this class.
        hasLoaded = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvora.toelfzj.LOGIN_ACTION");
        filter.addAction("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION");
        // Listens for the login and go-to-main-page actions. The matching unregisterReceiver is in
        // onDestroy, and without it the activity would leak the receiver.
        this.registerReceiver(loginReceiver, filter);

        // Shows the device date at once. applyHomeResponse later replaces it with the server's
        // "today" if a daily message arrives.
        dayText.setText(DateUtils.dayOfMonth());
        monthYearText.setText(DateUtils.monthYear());

    }

    @Override
    public void onClick(View v) {
        // Any click from a logged-out user, on any view, opens the login screen and goes no
        // further. Praise and tab handling therefore always run with a login.
        if (!UserInfo.getInstance(this).isLogin()) {
            Intent intent = BaseActivity.createLoginIntent(this);// 跳转到登陆界面
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_gerenzhuye:
                if (UserInfo.getInstance(this).isLogin()) {
                    EventTracker.onEvent(this, "home_personCenter");
                    startActivity(BaseActivity.createIntent(this, R.layout.fragment_profile));
                    MainActivityEn2.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.rl_speaking:
                // Each tab case only records the tab number and starts the highlight animation.
                // Whatever follows the animation is attached through TabAnimationListener.
                targetTab = 3;
                playClickAnimation();// 口语播放动画
                break;
            case R.id.rl_listening:
                targetTab = 5;
                playClickAnimation();// 听力播放动画
                break;
            case R.id.rl_reading:
                targetTab = 4;
                playClickAnimation();// 阅读播放动画
                break;
            case R.id.ll_zan:// 点赞
                onZanClicked();
                break;
            default:
                break;
        }
    }

    private void onZanClicked() {
        // 点击行为每天只能发一次
        String date = PrefsUtil.getString(this, "zanTime", "2000-01-01");
        String today = DateUtils.today();
        if (date.equals(today)) {
            ToastUtils.showToast(this, R.string.main_zan_tip);
        } else {
            // The date is written before the request is sent, so the day's single praise is used
            // up whatever the server replies.
            PrefsUtil.putString(this, "zanTime", today);
            String url = ServerConfig.easyApiUrl + "/home/Daily";
            StringBuilder sb = new StringBuilder(url);
            // 请求方式 1: POST
            ParamStringRequest request = new ParamStringRequest(this, Request.Method.POST, sb.toString(), null,
                    new StringResponseListener(zanListener, this, "/home/Daily", false));
            // The login cookie is attached so the server can tie the praise to the user. Tag,
            // force-update and zero cache time follow the same pattern as the home request.
            request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            request.setForceUpdate(true);
            // 这个接口仅需要请求，不应该使用缓存，所以cache loading页面为0
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            // 结果交给zanListener(PraiseCallback)处理
            RequestManager.addRequest(request);
        }
    }

    private void playClickAnimation() {
        // 视图动画
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);// 位移，相对自身宽度
        // Widens only along x, 1 to 1.5, with y fixed at 1.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1f);// 缩放动画-----从原来的1f -> 1.5f
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        // true makes the set's own interpolator shared by its children. Only the translate and
        // scale animations are added.
        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);// 设置动画显示的时间
        // fillAfter keeps the bar at its final slid and widened state after the 300 ms end,
        // instead of snapping back.
        animationSet.setFillAfter(true);

        // 有3个界面，动画放在了2个地方
        switch (targetTab) {
            case 5: // 听力
                listeningClickLayout.startAnimation(animationSet);
                break;
            // Tab 3 starts no animation, so nothing follows for it through TabAnimationListener.
            case 3: // 口语--!
                break;
            case 4: // 阅读
                readingClickLayout.startAnimation(animationSet);
                break;
        }

        animationSet.setAnimationListener(new TabAnimationListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart/onPageEnd and onResume/onPause are paired with onPause below, so the page
        // time for "main_page" is counted only while it is visible.
        MobclickAgent.onPageStart("main_page");
        MobclickAgent.onResume(this);
        // Every resume hides the panels and restarts the entrance sequence, then refetches, so
        // returning from another screen replays the animation and refreshes progress.
        hideAllViews();

        provinces = seatHelper.getUsedCities();
        requestHomeData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_page");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver unregistered here was registered once in initViews. Unregistering it twice,
        // or without registering, would throw IllegalArgumentException.
        dbHelper.release();
        this.unregisterReceiver(loginReceiver);
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void requestHomeData() {
        String url = ServerConfig.easyApiUrl + "/home/home";
        StringBuilder sb = new StringBuilder(url);
        // The province parameter is added only when a city is known. For example, a first city
        // with code "11" gives ".../home/home?province=11", and an empty or null list gives the
        // bare URL.
        if (provinces != null && provinces.size() > 0) {
            // 拼接省份
            String code = provinces.get(0).get("code");
            sb.append("?province=").append(code);
        }

        // 请求方式 0: GET
        ParamStringRequest request = new ParamStringRequest(this, Request.Method.GET, sb.toString(), null, new StringResponseListener(homeListener, this,
                "/home/home", false));
        request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        // Force update with a zero expiry means every resume fetches from the server rather than a
        // cached reply.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    // 加载主页数据
    final void applyHomeResponse(HomeResponse response) {
        // A null response or null data leaves every view and stored value unchanged.
        if (response == null) {
            return;
        }

        homeData = response.getData();
        if (homeData == null) {
            return;
        }
        String date = homeData.getPublish_time();
        int dayProcess = homeData.getLearn_point();
        String read_num = homeData.getRead_num();
        String read_point = homeData.getRead_point();
        String listen_num = homeData.getListen_num();
        String listen_point = homeData.getListen_point();

        Resources res = this.getResources();
        String monthStr = res.getString(R.string.main_month);
        String dayStr = res.getString(R.string.main_day);

        // The counts are saved only when all five strings are present. Each must parse as an int,
        // or Integer.parseInt throws NumberFormatException.
        if (date != null && read_num != null && read_point != null && listen_num != null && listen_point != null) {
            // 保存学习进度
            LearningProgressPrefs.saveLearningDayProcess(this, dayProcess);

            // 将阅读题目对应的数目保存SharedPreferences
            LearningProgressPrefs.saveReadNum(this, Integer.parseInt(read_num));
            // 将阅读题目的大对错数目保存SharedPreferences
            LearningProgressPrefs.saveReadPointNum(this, Integer.parseInt(read_point));

            // 将听力题目对应的数目保存SharedPreferences
            LearningProgressPrefs.saveListenNum(this, Integer.parseInt(listen_num));

            // 将听力题目的大对错数目保存SharedPreferences
            LearningProgressPrefs.saveListenPointNum(this, Integer.parseInt(listen_point));
        }

        // 题目分数保存
        List<HomeAllClassifies> allClassifies = homeData.getAll_classifies();
        if (allClassifies != null && allClassifies.size() > 0) {
            for (HomeAllClassifies ac : allClassifies) {

                // A score is written only for paragraphs that have no stored score yet, so a
                // locally saved score wins over the server's. For example, right "3" and total "5"
                // store "3/5".
                boolean saved = !TextUtils.isEmpty(ExerciseLog.getScoreById(this, ac.getParagraph_id()));
                if (!saved) {
                    String right = ac.getRight_num();
                    String sum = ac.getTotal();
                    String score = right + "/" + sum;
                    ExerciseLog.saveScore(this, ac.getParagraph_id(), score);

                }

            }
        }

        // 题型进度保存
        List<HomeQuestionNums> qns = homeData.getQuestion_nums();
        List<HomeAll> ha = homeData.getAll();
        // qns and ha are iterated without a null check, so the reply must contain both lists. Each
        // question type takes the finish count of the first HomeAll with the same type id,
        // compared as strings. For example, type 7 with no matching HomeAll keeps "0".
        for (HomeQuestionNums item : qns) {
            String type_id = item.getType_id() + "";
            String finish_num = "0";
            for (HomeAll all : ha) {
                if (type_id.equals("" + all.getQuestion_type_id())) {
                    finish_num = "" + all.getFinish_num();
                    break;
                }
            }
            item.setFinish_num(finish_num);
        }

        LearningProgressPrefs.saveQuestionProcess(this, QuestionUtils.toHomeQuestionMaps(qns));

        int totalNum = 0;
        // Adds up question_total over all types. For example, totals 10 and 25 store 35.
        for (HomeQuestionNums item : qns) {
            String qt = item.getQuestion_total() + "";
            int total = Integer.parseInt(qt);
            totalNum += total;
        }
        LearningProgressPrefs.saveAllQuestionNum(this, totalNum);


        // 题目增加总量
        HomeDaily homeDaily = homeData.getDaily();
        if (homeDaily != null) {
            // 弱点或明日加强
            int weak = (int) Double.parseDouble(homeDaily.getWeak_num() + "");
            int implove = (int) Double.parseDouble(homeDaily.getImplove_num() + "");
            LearningProgressPrefs.saveQuestionAddSums(this, weak, implove);

            // 今日目标
            int weakAim = (int) Double.parseDouble(homeDaily.getWeak_aim_num() + "");
            int implAim = (int) Double.parseDouble(homeDaily.getImplove_aim_num() + "");
            LearningProgressPrefs.saveDayAimNums(this, weakAim, implAim);

            // 今日完成
            int weakFinish = (int) Double.parseDouble(homeDaily.getWeak_finish_num() + "");
            int implFinish = (int) Double.parseDouble(homeDaily.getImplove_finish_num() + "");
            // Only the improve finish count is stored. Both finish counts, together with both
            // aims, are passed to updateDailyStats.
            LearningProgressPrefs.saveImproveFinishNum(this, implFinish);

            updateDailyStats(weakAim, implAim, weakFinish, implFinish);
        }

        // 题型进度（已完成，一共）
        HomeProccess hp = homeData.getProccess();
        if (hp != null) {
            hp.getSpeak();

            HomeRead hRead = hp.getRead();
            if (hRead != null) {
                // The same main_practice_progress format string fills both the reading and the
                // listening text, each with its own practice_num.
                readProgressText.setText(String.format(res.getString(R.string.main_practice_progress), hRead.getPractice_num()));
            }

            HomeListen hp_listen = hp.getListen();
            if (hp_listen != null) {
                listenProgressText.setText(String.format(res.getString(R.string.main_practice_progress), hp_listen.getPractice_num()));
            }
        }

        // 点赞数和每日提示
        HomeDailyMessage dm = homeData.getDaily_message();
        if (dm != null) {
            zanCountText.setText(dm.getPraise_num() + "");// 点赞数量
            // The message is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            everyDayWarnText.setText(Html.fromHtml(dm.getMessage()));// 每日温馨提示

            String homeDate = dm.getToday();
            // Replaces the device-date text set in initViews with the server's "today" value,
            // split into day and month/year.
            dayText.setText(DateUtils.dayOfMonthOf(homeDate));// 时间--今天几号
            monthYearText.setText(DateUtils.monthYearOf(homeDate));// ---月份和年份

            String backImage = dm.getHome_img();
            if (!TextUtils.isEmpty(backImage)) {
                // 背景图片暂不显示
            }

        }
    }


    // 每日统计暂不展示
    private void updateDailyStats(int weakAim, int implAim, int weakFinish, int implFinish) {
    }

    /**
     * 实现单击两次返回按钮退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the BACK key-down is consumed here, and every other key goes to the superclass. For
        // example, presses at 10,000 and 11,500 ms are 1,500 apart, under the 2,000 limit, so the
        // app exits. A second press at 12,500 ms, 2,500 apart, shows the hint again and resets the
        // time.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, R.string.back_again);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 保存统计数据后退出应用
                MobclickAgent.onKillProcess(this);
                ActivityStack.getInstance().exitApp(this);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void hideAllViews() {
        // INVISIBLE rather than GONE keeps each view's space in the layout, so the entrance
        // animations play in their final positions without reflowing the screen.
        whiteLayout.setVisibility(View.INVISIBLE);
        // 动画蓝条
        readingClickLayout.setVisibility(View.INVISIBLE);
        listeningClickLayout.setVisibility(View.INVISIBLE);

        listeningLayout.setVisibility(View.INVISIBLE);
        readingLayout.setVisibility(View.INVISIBLE);

        listenLine.setVisibility(View.INVISIBLE);
        dayAndWarnLayout.setVisibility(View.INVISIBLE);
        personCenterIcon.setVisibility(View.INVISIBLE);

        // 执行动画开始
        animateReadingIn();
    }

    private void animateReadingIn() {
        // Starts half the panel's own height below its place and rises to it, while fading in over
        // animDuration (250 ms) and slowing near the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // 从下到上显示
        readingLayout.startAnimation(animationSet);
        // The listener is set after startAnimation. The animation only begins on the next frame,
        // so the listener is already in place for its start and end.
        animationSet.setAnimationListener(new ShowPanelThenNextListener(this));
    }

    /**
     * Package-visible and final, so code in this package outside the class can start this step. It
     * repeats the reading panel's slide-up for the listening panel.
     */
    final void animateListeningIn() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // 从下到上显示
        listeningLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ShowNumberThenNextListener(this));
    }

    final void animateDayAndWarnIn() {
        // Moves down into place from 0.3 of its own height above, and is slower than the panels at
        // 800 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(800);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // 每日温馨提醒位移动画
        dayAndWarnLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ShowTextThenNextListener(this));
    }

    final void animateIconIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // Twice animDuration, 500 ms, as a fade only, with no movement.
        alphaAnimation.setDuration(animDuration * 2);
        personCenterIcon.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new ShowViewListener(this));//人物头像显示
    }

}
