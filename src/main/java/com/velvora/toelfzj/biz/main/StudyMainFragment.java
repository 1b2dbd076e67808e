/*
 * Hosts the study home screen. It binds the task header, practice entries, exam-seat countdown,
 * rolling notice and two ad images, and sends their clicks to the matching screens. Replies arrive
 * in helper callbacks built with this fragment: HomeTaskCallback fills the task header and then
 * calls loadSeatInfo, and StudyMainDataCallback, ExamCountdownCallback, StudyMainRefreshCallback,
 * StudyStatsCallback and DatePickListener receive the other results. The user-status request runs
 * on every onResume. A login event only sets needsRefresh, which re-arms firstLoad so the loading
 * dialog shows on the next fetch. Notices rotate via message 111, posted 3000 ms ahead and removed
 * in onPause.
 */
package com.velvora.toelfzj.biz.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.duowan.mobile.netroid.Request;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.util.ListUtils;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.Models.RyyHomeWordEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.seat.SeatAdLoader;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.biz.write.WriteApi;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 学习首页
 */
public class StudyMainFragment extends Fragment implements View.OnClickListener {


    /**
     * Doubles as the request tag base passed to RequestManager.buildTag for both network requests.
     */
    private static final String TAG = StudyMainFragment.class.getSimpleName();

    /**
     * Built once in onCreate with ad_default as the stub image, then reused for both ad slots.
     */
    private DisplayImageOptions adImageOptions;

    /**
     * Created in onCreate; HomeTaskCallback shows it before a fetch and cancels it on error.
     */
    ProgressDialog progressDialog;

    /**
     * True means the next user-status fetch shows the loading dialog; HomeTaskCallback clears it
     * when it does.
     */
    boolean firstLoad;
    /**
     * Set by a login event and consumed when the fragment is resumed while visible, or un-hidden.
     */
    private boolean needsRefresh;
    /**
     * Built in bindViews by showDatePicker; onClick null-checks it before use.
     */
    private TimePickerView datePicker;

    //主界面根布局
    RelativeLayout rootLayout;

    //任务栏
    private RelativeLayout todayTaskLayout;
    ImageView headImage; //头像
    TextView finishTaskText; //完成任务n个

    //日常计划练习栏
    private LinearLayout readStudyLayout;
    private LinearLayout listenStudyLayout;
    private LinearLayout speakStudyLayout;
    private LinearLayout writeStudyLayout;
    private LinearLayout wordStudyLayout;

    TextView readLevelText; //阅读等级
    TextView listenLevelText; //听力等级

    /**
     * Index into noticeList of the notice on screen. -1 means none has been shown yet, which
     * disables the notice click and the timer restart in onResume.
     */
    int noticeIndex = -1;
    /**
     * True only when there are two or more notices, the case where rotation runs.
     */
    private boolean noticeRunning;  //通告时是否还动画切换中

    /**
     * Target of message 111, which drives notice rotation; it holds this fragment.
     */
    Handler handler = new AdRotateHandler(this);

    TextView leaveTimeText; //倒计时时间
    TextView leaveNumText; //剩余考位数量
    TextView leaveDayText; //剩余考位日期

    ImageView editTimeNoDayImage; //未预约考位
    ImageView editTimeHaveDayImage; //已预约考位


    TextView todayFinishText; //今日任务（完成率）

    ProgressBar taskProgress; //今日任务进度条

    TextView gotoText; //去完成

    TextView hadFinishText; //已完成

    //广告
    private LinearLayout noticeLayout; //通告
    TextView noticeText; //通告

    private LinearLayout adsLayout;
    private ImageView ad1Image;
    private ImageView ad2Image;
    private List<AdInfo> adList;
    /**
     * Rolling notices from EasyPageService; package-private so other classes in this package can
     * read them.
     */
    List<AdInfo> noticeList;


    /**
     * These warnings are forwarded as the warn_message extra to the practice screens. None is
     * assigned in this class.
     */
    String writingWarn; //警示语

    String speakingWarn; //警示语

    String readingWarn; //警示语
    String listeningWarn;
    /**
     * Built per instance with this, so each user-status reply writes into this instance's views.
     */
    private StringResponseCallback homeTaskCallback = new HomeTaskCallback(this);
    private TextView wordNumText;
    /**
     * Receives the /content/news reply started in bindViews.
     */
    private BaseRequestCallback newsCallback = new StudyMainDataCallback(this);
    TextView readNumText;
    TextView listenNumText;
    TextView speakNumText;
    TextView writeNumText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog needs the activity, which is attached by the time onCreate runs.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        adImageOptions = BitmapUtils2.getStubOptions(R.drawable.ad_default);
        // Registered here and unregistered in onDestroy, so login and word events arrive even
        // while the fragment is paused or hidden.
        EventBus.getDefault().register(this);
        // Makes the first user-status fetch after creation show the loading dialog.
        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_study_main, container, false);
        // bindViews also starts the news request, builds the date picker and loads ads, so these
        // run once per view creation.
        bindViews(rootView);
        return rootView;
    }


    /**
     * Looks up the views of layout_study_main and makes this fragment the click listener for the
     * clickable ones. It then shows the cached word count, starts the news request, builds the
     * date picker, hides the root until a "200" task reply arrives, and fills ads and notices.
     */
    private void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root); //根布局
        //任务栏
        todayTaskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_today_task);
        //日常计划栏
        readStudyLayout = (LinearLayout) rootView.findViewById(R.id.ll_read_study); //阅读
        listenStudyLayout = (LinearLayout) rootView.findViewById(R.id.ll_listen_study); //听力
        speakStudyLayout = (LinearLayout) rootView.findViewById(R.id.ll_speak_study); //口语
        writeStudyLayout = (LinearLayout) rootView.findViewById(R.id.ll_write_study); //写作
        wordStudyLayout = (LinearLayout) rootView.findViewById(R.id.ll_word_study); //单词

        //任务栏
        todayTaskLayout.setOnClickListener(this);
        //日常计划栏
        readStudyLayout.setOnClickListener(this);
        listenStudyLayout.setOnClickListener(this);
        speakStudyLayout.setOnClickListener(this);
        writeStudyLayout.setOnClickListener(this);
        wordStudyLayout.setOnClickListener(this);

        headImage = (ImageView) rootView.findViewById(R.id.iv_head); //头像
        finishTaskText = (TextView) rootView.findViewById(R.id.tv_finish_task); //完成任务n个

        readLevelText = (TextView) rootView.findViewById(R.id.tv_read_level); //阅读等级
        listenLevelText = (TextView) rootView.findViewById(R.id.tv_listen_level); //听力等级

        leaveTimeText = (TextView) rootView.findViewById(R.id.tv_leave_time); //倒计时时间
        leaveNumText = (TextView) rootView.findViewById(R.id.tv_leave_num); //剩余考位数量
        leaveDayText = (TextView) rootView.findViewById(R.id.tv_leave_day); //剩余考位日期

        editTimeNoDayImage = (ImageView) rootView.findViewById(R.id.iv_edit_time_no_day); //未预约考位
        editTimeNoDayImage.setOnClickListener(this);

        editTimeHaveDayImage = (ImageView) rootView.findViewById(R.id.iv_edit_time_have_day); //已预约考位
        editTimeHaveDayImage.setOnClickListener(this);

        todayFinishText = (TextView) rootView.findViewById(R.id.tv_today_finish); //今日任务（完成率）

        taskProgress = (ProgressBar) rootView.findViewById(R.id.pb_task_progress); //今日任务进度条

        gotoText = (TextView) rootView.findViewById(R.id.tv_goto); //去完成

        hadFinishText = (TextView) rootView.findViewById(R.id.tv_had_finish); //已完成

        //广告
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        noticeText = (TextView) rootView.findViewById(R.id.tv_switch1);
        noticeLayout.setOnClickListener(this);

        //精选
        adsLayout = (LinearLayout) rootView.findViewById(R.id.ll_ads);
        ad1Image = (ImageView) rootView.findViewById(R.id.iv_ad1);
        ad2Image = (ImageView) rootView.findViewById(R.id.iv_ad2);

        ad1Image.setOnClickListener(this);
        ad2Image.setOnClickListener(this);

        readNumText = (TextView) rootView.findViewById(R.id.tv_read_num);
        listenNumText = (TextView) rootView.findViewById(R.id.tv_listen_num);
        speakNumText = (TextView) rootView.findViewById(R.id.tv_speak_num);
        writeNumText = (TextView) rootView.findViewById(R.id.tv_write_num);
        wordNumText = (TextView) rootView.findViewById(R.id.tv_word_num);
        wordNumText.setVisibility(View.VISIBLE);
        // The mastered count is stored per user with the userId as key suffix and defaults to "0";
        // the total defaults to "5074" until stored.
        String word_done = PrefsUtil.getString(getActivity(), "ryy_home_word_complete_" + UserInfo.getInstance(getActivity()).userId, "0");
        String word_total = PrefsUtil.getString(getActivity(), "ryy_home_word_total", "5074");
        wordNumText.setText("共有" + word_total + "个单词，已掌握" + word_done + "个");
        // The device's timezone offset is sent as text in the time_zone query parameter.
        requestNews("" + DateUtils.timeZoneOffset());
        showDatePicker();
        // Stays hidden until HomeTaskCallback gets a "200" status, so an offline first load shows
        // no content.
        rootLayout.setVisibility(View.GONE);
        refreshAdsAndNotices();
    }

    /**
     * Reads both lists again on each call. Images go only to the slots that have an entry. A
     * single notice is shown fixed, while two or more start rotation at index 0.
     */
    private void refreshAdsAndNotices() {
        adList = EasyPageService.getLearningAds();
        if (!ListUtils.isEmpty(adList)) {
            // Each slot is filled only if the list reaches it, so with one ad the second image
            // stays as laid out.
            if (adList.size() >= 1) {
                ImageLoader.getInstance().displayImage(adList.get(0).image_url, ad1Image, adImageOptions);
            }
            if (adList.size() >= 2) {
                ImageLoader.getInstance().displayImage(adList.get(1).image_url, ad2Image, adImageOptions);
            }
        }
        noticeList = EasyPageService.getRollingLearningAds();
        if (!ListUtils.isEmpty(noticeList)) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.setBackgroundResource(R.drawable.study_shdow);
            // One notice stays static; noticeRunning false keeps onResume from posting the timer.
            if (noticeList.size() == 1) {
                noticeRunning = false;
                noticeIndex = 0;
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(noticeList.get(0).title);
            } else {
                noticeRunning = true;
                noticeIndex = 0;
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(noticeList.get(0).title);
                //多条通告时定时轮播
                handler.removeMessages(111);
                // Removing first keeps only one pending 111, so rotation does not speed up when
                // this runs again.
                handler.sendEmptyMessageDelayed(111, 3000);
            }
        } else {
            // A null or empty list hides the notice bar.
            noticeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts the rotation that onPause stopped, but only once a notice was shown and there
        // are several.
        if (noticeIndex != -1 && noticeRunning) {
            handler.removeMessages(111);
            handler.sendEmptyMessageDelayed(111, 3000);
        }
        // A login seen while away re-enables the dialog only if this fragment is visible.
        // Otherwise needsRefresh waits for onHiddenChanged.
        if (needsRefresh && !isHidden()) {
            needsRefresh = false;
            firstLoad = true;
        }
        // Runs on every resume, whether or not needsRefresh was set.
        requestUserStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after a login event, this fetches at once with the dialog. With no
        // pending login nothing is fetched here.
        if (!hidden) {
            if (needsRefresh) {
                needsRefresh = false;
                firstLoad = true;
                requestUserStatus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops notice rotation while in the background; onResume posts it again.
        handler.removeMessages(111);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; events stop after this.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 0 and 1 are handled the same and only mark needsRefresh; other values are ignored.
     * The fetch itself waits for onResume or onHiddenChanged.
     */
    public void onEventMainThread(RnLoginEvent event) {
        if (event.loginStatus == 0) {
            Log.d("收到了", event.loginStatus + "");
            needsRefresh = true;
        }
        if (event.loginStatus == 1) {
            Log.d("收到了", event.loginStatus + "");
            needsRefresh = true;
        }


    }

    /**
     * Overwrites the word-count line with the event's totals, replacing the cached values shown in
     * bindViews.
     */
    public void onEventMainThread(RyyHomeWordEvent event) {
        if (event != null) {
            wordNumText.setVisibility(View.VISIBLE);
            wordNumText.setText("共有" + event.total + "个单词，已掌握" + event.complete + "个");
        }

    }


    /**
     * 拉取用户状态信息
     */
    private void requestUserStatus() {
        // Offline, only a toast is shown and nothing is requested, so the views keep their last
        // values.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
        } else {
            // GET to adaptiveLearningApiUrl plus /user/status with the user's cookie; the reply
            // goes to homeTaskCallback through StringResponseListener.
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
            urlBuilder.append("/user/status");
            ParamStringRequest httpRequest = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null,
                    new StringResponseListener(homeTaskCallback, getActivity(), "/user/status", false));
            httpRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            httpRequest.setTag(RequestManager.buildTag(TAG));
            // Force update with a zero-second cache expiry makes each call go to the server rather
            // than reuse a cached reply.
            httpRequest.setForceUpdate(true);
            httpRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(httpRequest);
        }
    }

    /**
     * 拉取首页资讯
     */
    private void requestNews(String timezone) {
        // Unlike requestUserStatus, offline shows no toast; the news are simply not requested.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            StringBuilder urlBuilder = new StringBuilder(ServerConfig.easyApiUrl);
            // For a returned offset of 8, the URL ends in /content/news?time_zone=8.
            urlBuilder.append("/content/news").append("?time_zone=").append(timezone);
            BaseHttpRequest httpRequest = new BaseHttpRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null,
                    new HandlerRequestCallback(newsCallback, getActivity(), "/content/news", false));
            httpRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            httpRequest.setTag(RequestManager.buildTag(TAG));
            httpRequest.setForceUpdate(true);
            httpRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(httpRequest);
        }
    }

    /**
     * 加载考位信息
     */
    final void loadSeatInfo() {
        // Called by HomeTaskCallback after a successful task load; the countdown reply goes to
        // ExamCountdownCallback.
        SeatAdLoader.loadExamTime(getActivity(), new ExamCountdownCallback(this));
    }

    /**
     * 刷新加载考位信息
     */
    void loadSeatsForDate(Date date) {
        // The picked date is saved as yyyy-MM-dd text; the refresh reply goes to
        // StudyMainRefreshCallback.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SeatAdLoader.saveExamTime(getActivity(), sdf.format(date), new StudyMainRefreshCallback(this));
    }

    /**
     * 加载写作状态
     */
    final void loadWriteStatus() {
        // The learning-home stats reply is handled by StudyStatsCallback.
        WriteApi.fetchLearningHome(getActivity(), new StudyStatsCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Any click while logged out opens login, or shows a no-network toast, instead of its
        // target, so every case below runs only for a logged-in user.
        if (!UserInfo.getInstance(getActivity()).isLogin()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                startActivity(BaseActivity.createLoginIntent(getActivity()));
            } else {
                ToastUtils.showToast(getActivity(), R.string.login_nonetwork_tips);
            }
        } else {
            switch (v.getId()) {
                case R.id.rl_today_task: //今日任务栏
                    EventTracker.onEvent(getActivity(), "study_today_doTask", null, null);

                    startActivity(BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_study));
                    break;
                case R.id.ll_word_study: //单词练习
                    EventTracker.onEvent(getActivity(), "study_coreWord", null, null);
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "home_vocabulary_practice");
                    startActivity(BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_wordpractice));
                    break;
                // Both countdown edit icons open the same date picker.
                case R.id.iv_edit_time_have_day:
                case R.id.iv_edit_time_no_day:

                    if (datePicker != null) {
                        datePicker.show(v);
                    }

                    break;
                case R.id.iv_ad1:
                    // Guards against a click before ads load or with fewer ads than slots. The
                    // tracked position is "0" here and "1" for the second slot.
                    if (!ListUtils.isEmpty(adList) && adList.size() >= 1) {
                        AdInfo info = adList.get(0);
                        EventTracker.onEvent(getActivity(), "study_ad_twoAd", Arrays.asList("page", "position", "ad_id", "jump_page"), Arrays.asList("study_home", "0", info.ad_id, info.jump_page));
                        FrameworkHelper.sendJumpBroadcast(getActivity(), info.jump_url, info.jump_page, info.jump_params);
                    }
                    break;
                case R.id.iv_ad2:
                    if (!ListUtils.isEmpty(adList) && adList.size() >= 2) {
                        AdInfo info = adList.get(1);
                        EventTracker.onEvent(getActivity(), "study_ad_twoAd", Arrays.asList("page", "position", "ad_id", "jump_page"), Arrays.asList("study_home", "1", info.ad_id, info.jump_page));
                        FrameworkHelper.sendJumpBroadcast(getActivity(), info.jump_url, info.jump_page, info.jump_params);
                    }
                    break;
                case R.id.ll_notice:
                    // Opens the notice currently on screen. noticeIndex is both the list index and
                    // the tracked position, and the bounds checks guard the get.
                    if (noticeIndex != -1 && !ListUtils.isEmpty(noticeList) && noticeIndex < noticeList.size()) {
                        AdInfo info = noticeList.get(noticeIndex);
                        EventTracker.onEvent(getActivity(), "study_ad_sliderAd", Arrays.asList("page", "position", "ad_id", "jump_page"), Arrays.asList("study_home", noticeIndex + "", info.ad_id, info.jump_page));
                        FrameworkHelper.sendJumpBroadcast(getActivity(), info.jump_url, info.jump_page, info.jump_params);
                    }
                    break;
                case R.id.ll_read_study: { //阅读训练
                    EventTracker.onEvent(getActivity(), "study_reading", null, null);
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "home_readPractice");

                    Intent readIntent = BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_reading);
                    // The extra is null when readingWarn was never set.
                    readIntent.putExtra("warn_message", readingWarn);
                    startActivity(readIntent);
                    break;
                }
                case R.id.ll_listen_study: { //听力训练
                    EventTracker.onEvent(getActivity(), "study_listening", null, null);
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "home_listenPractice");

                    Intent listenIntent = BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_listening_main);
                    listenIntent.putExtra("warn_message", listeningWarn);
                    startActivity(listenIntent);
                    break;
                }
                case R.id.ll_speak_study: { //口语练习
                    EventTracker.onEvent(getActivity(), "study_speaking", null, null);
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "home_greSpeak");

                    Intent oralIntent = BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_grespeak_practice);
                    oralIntent.putExtra("warn_message", speakingWarn);
                    startActivity(oralIntent);
                    break;
                }
                case R.id.ll_write_study: //写作练习
                    EventTracker.onEvent(getActivity(), "study_writing", null, null);
                    startActivity(BaseActivity.createIntent(StudyMainFragment.this.getActivity(), R.layout.fragment_write_practice_main));
                    // Also requests the practice list, with no callback, alongside starting the
                    // screen.
                    WriteApi.fetchPractices(getActivity(), null);
                    break;
            }
        }
    }


    /**
     * Builds a picker of year, month and day only, preselected to today and ranging from today to
     * the same day ten years ahead; picks go to DatePickListener.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();


        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DATE);
        System.out.println("year:" + year + ",month:" + month + ",day:" + day);
        // MONTH is zero-based but is read and written through the same field, so only the year
        // moves, e.g. year Y becomes Y+10.
        endDate.set(year + 10, month, day);


        //时间选择器
        datePicker = new TimePickerView.Builder(getActivity(), new DatePickListener(this))
                .setContentSize(20)
                .setDividerColor(Color.argb(0, 0, 0, 1)).setTitleColor(Color.WHITE).setTitleBgColor(0xFFE9E9E9).setBgColor(Color.WHITE).setCancelColor(0xFF9B9B9B).setSubmitColor(0xFFFFB200).setCancelText("取消").setSubmitText("完成").setTextColorCenter(Color.rgb(51, 51, 51)).setTextColorOut(0xB29B9B9B).setBackgroundId(0x66000000)
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(2.0F)
                .setDecorView((ViewGroup) null)//最外层容器
                .build();
    }



}
