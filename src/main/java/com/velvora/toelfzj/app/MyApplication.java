/*
 * Sets up the app process at startup and also holds shared study data that screens pass to each
 * other through plain getters and setters. onCreate runs setup only when the current process name
 * equals the package name, so any other process of the app gets no initialization and no instance.
 * Setup runs in a fixed order: request and image-source managers, logging, dictionary files, the
 * speech engine, a connectivity receiver, activity lifecycle hooks, the image loader, session tag
 * and server, home-button watching, FrameworkHelper sensors and the Wilddog sync client. The
 * server name is stored before initFramework and initWilddog, which both read it to choose their
 * options. The inner lifecycle listener ties each activity's resume, pause and stop to
 * EasyPageService and PollingUtils.
 */
package com.velvora.toelfzj.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.velvora.baselib.application.BaseApplication;
import com.velvora.baselib.session.SessionManager;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.PlayCopyLiveActivity;
import com.velvora.framework.PlayCourseActivity;
import com.velvora.framework.PlayRecordActivity;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.login.LoginActivity;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.Models.ReviewToWordData;
import com.velvora.toelfzj.Models.ReviewWordData;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.Models.WordStudyStatus;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.receiver.ConnectionChangeReceiver;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.biz.welcome.PointActivity;
import com.velvora.toelfzj.biz.welcome.WelcomeActivity;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.request.ImageSourceInitializer;
import com.velvora.toelfzj.utils.PollingUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.HomeWatcher;
import com.velvora.toelfzj.utils.LogUtil;
import com.iflytek.cloud.SpeechUtility;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.wilddog.wilddogcore.WilddogApp;
import com.wilddog.wilddogcore.WilddogOptions;

import java.util.List;

public class MyApplication extends BaseApplication{

    static String TAG = "MYAPPLICATION_TAG";
    /**
     * Assigned only inside the main-process branch of onCreate, so getInstance returns null in any
     * other process and before onCreate has run.
     */
    public static MyApplication instance;
    /**
     * These fields and those below live as long as the process and start null until a setter runs;
     * only getWordGroup fills its field on demand.
     */
    private GreHistory greHistory;
    private FilterWordData filterWordData;
    private WordStudyingData wordStudyingData;
    private WordStudyStatus studyStatus;
    private List<CadicatesBean> candidates;
    private List<Integer> pendingIds;
    private List<Integer> selectedIds;
    private List<StudyRecord> studyRecords;
    private List<WordBean> words;
    private WordBean currentWord;
    private WordGroupBean wordGroup;
    private ReviewWordData reviewWordData;
    private ReviewToWordData reviewToWordData;
    private BaseDataBookQuestions bookQuestion;
    private List<WordGroup> wordGroups;

    private List<BaseDataBookQuestions> bookQuestions;


    private ConnectionChangeReceiver connectionReceiver;

    /**
     * Kept in a field so the watcher stays referenced after startWatching returns.
     */
    private HomeWatcher homeWatcher;

    @Override
    public void onCreate() {

        super.onCreate();
        // getProcessName returns null when the process list is unavailable or has no entry for
        // this pid; TextUtils.equals then gives false and the whole setup is skipped.
        if (TextUtils.equals(getProcessName(this, android.os.Process.myPid()), getPackageName())) {
            RequestManager.init(this);
            ImageSourceInitializer.init(this);

            instance = this;
            initUtilities();

            DictionaryManager.initDataDir(getApplicationContext());
            // The dictionary (res/raw/easy_dic) that the word look-ups read, copied out once.
            DictionaryManager.getInstance().copyDictionaryDb(getApplicationContext());
            DictionaryManager.initListenDir(getApplicationContext());

            //初始化语音引擎
            StringBuffer param = new StringBuffer();
            // Builds a comma-separated key=value string: the appid read from resources, then
            // engine_mode=msc, as one parameter for createUtility.
            param.append("appid=" + getString(R.string.app_id));
            param.append(",");
            param.append("engine_mode=msc");
            SpeechUtility.createUtility(this, param.toString());

            //注册网络广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is created only if none exists yet, then registered for
            // CONNECTIVITY_ACTION on the application, so it lasts as long as the process.
            if (connectionReceiver == null) {
                connectionReceiver = new ConnectionChangeReceiver();
            }
            this.registerReceiver(connectionReceiver, filter);

            // This listener drives EasyPageService binding and PollingUtils window visibility
            // for every activity.
            this.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

            initImageLoader();

            SessionManager.getInstance().setAppTag("velvora.android.toelfzj");
            KeFuUtils.init(this);

            // With "server_com", neither special branch matches: initFramework passes false to
            // initSensors and initWilddog keeps the default sync URL.
            SessionManager.getInstance().setServer("server_com");
            initHomeWatcher();

            initFramework();

            initWilddog();
        }

    }

    /**
     * "server_180" and "server_cn" switch to the alternate sync URL, and any other value, null
     * included, keeps the default; calling equals on the literal avoids a null dereference.
     */
    private void initWilddog() {
        String server = SessionManager.getInstance().getServer();
        String url = "https://YOUR_COURSE_APP_ID.wilddogio.com";
        if ("server_180".equals(server) || "server_cn".equals(server)) {
            url = "https://YOUR_TEACHER_EVENT_APP_ID.wilddogio.com";
        }
        WilddogApp.initializeApp(this, new WilddogOptions.Builder()
                .setSyncUrl(url)
                .build());
    }

    /**
     * initSensors gets true only for "server_180", "server_1802" or "server_cn"; this list differs
     * from the one in initWilddog by "server_1802". Common properties are registered after the
     * sensors are set up.
     */
    private void initFramework() {
        String server = SessionManager.getInstance().getServer();
        if ("server_180".equals(server) || "server_1802".equals(server) || "server_cn".equals(server)) {
            FrameworkHelper.initSensors(this, true);
        } else {
            FrameworkHelper.initSensors(this, false);
        }
        FrameworkHelper.registerCommonProperties(this);
    }

    private void initHomeWatcher() {
        homeWatcher = new HomeWatcher(this);
        // HomePressCallback receives the application so that a home press can remove the floating
        // windows with the application context.
        homeWatcher.setOnHomePressedListener(new HomePressCallback(this));
        homeWatcher.startWatching();
    }

    /**
     * Does nothing once ImageLoader is initialized, so repeat calls are harmless. Memory cache is
     * 15 * 1024 * 1024 = 15,728,640 bytes, frequency-limited and keeping one size per image; disk
     * cache is 100 MB; 5 threads at NORM_PRIORITY - 2 = 3; LIFO loads the newest request first;
     * timeouts are 5 s to connect and 30 s to read.
     */
    public void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                    .memoryCacheExtraOptions(800, 1280)
                    .threadPoolSize(5)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(
                            new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
                    .diskCacheSize(100 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
    }

    private void initUtilities() {
        // Turns off the MobUncaughtExceptionHandler log before the debug flag and Logger are set
        // up with the application context.
        MobUncaughtExceptionHandler.closeLog();

        LogUtil.initDebugFlag(getApplicationContext());

        Logger.init(getApplicationContext());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public GreHistory getGreHistory() {
        return greHistory;
    }

    public void setGreHistory(GreHistory greHistory) {
        this.greHistory = greHistory;
    }

    public List<CadicatesBean> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<CadicatesBean> candidates) {
        this.candidates = candidates;
    }

    public List<Integer> getPendingIds() {
        return pendingIds;
    }

    public void setPendingIds(List<Integer> pendingIds) {
        this.pendingIds = pendingIds;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public FilterWordData getFilterWordData() {
        return filterWordData;
    }

    public void setFilterWordData(FilterWordData filterWordData) {
        this.filterWordData = filterWordData;
    }

    public WordStudyingData getWordStudyingData() {
        return wordStudyingData;
    }

    public void setWordStudyingData(WordStudyingData wordStudyingData) {
        this.wordStudyingData = wordStudyingData;
    }

    public List<StudyRecord> getStudyRecords() {
        return studyRecords;
    }

    public void setStudyRecords(List<StudyRecord> studyRecords) {
        this.studyRecords = studyRecords;
    }

    public List<WordBean> getWords() {
        return words;
    }

    public void setWords(List<WordBean> words) {
        this.words = words;
    }

    public WordBean getCurrentWord() {
        return currentWord;
    }

    public void setCurrentWord(WordBean currentWord) {
        this.currentWord = currentWord;
    }

    /**
     * Unlike the other getters, this never returns null: a null field, including one cleared by
     * setWordGroup(null), is replaced by a new empty WordGroupBean that is kept for later calls.
     */
    public WordGroupBean getWordGroup() {
        if (wordGroup == null) {
            wordGroup = new WordGroupBean();
        }
        return wordGroup;
    }

    public void setWordGroup(WordGroupBean wordGroup) {
        this.wordGroup = wordGroup;
    }

    public WordStudyStatus getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(WordStudyStatus studyStatus) {
        this.studyStatus = studyStatus;
    }

    public ReviewWordData getReviewWordData() {
        return reviewWordData;
    }

    public void setReviewWordData(ReviewWordData reviewWordData) {
        this.reviewWordData = reviewWordData;
    }

    public ReviewToWordData getReviewToWordData() {
        return reviewToWordData;
    }

    public void setReviewToWordData(ReviewToWordData reviewToWordData) {
        this.reviewToWordData = reviewToWordData;
    }

    public BaseDataBookQuestions getBookQuestion() {
        return bookQuestion;
    }

    public void setBookQuestion(BaseDataBookQuestions bookQuestion) {
        this.bookQuestion = bookQuestion;
    }


    public List<BaseDataBookQuestions> getBookQuestions() {
        return bookQuestions;
    }

    public void setBookQuestions(List<BaseDataBookQuestions> bookQuestions) {
        this.bookQuestions = bookQuestions;
    }


    public List<WordGroup> getWordGroups() {
        return wordGroups;
    }

    public void setWordGroups(List<WordGroup> wordGroups) {
        this.wordGroups = wordGroups;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can load during setup.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only prints; nothing is released on low memory.
        System.out.println("内存LowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is the raw trim level passed in by the system, printed as is.
        System.out.println("内存onTrimMemory:" + level);
    }

    /**
     * Resume binds most screens to EasyPageService. Pause and stop push the session window state
     * to PollingUtils.
     */
    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every pause schedules an EasyPageService refresh, whatever the activity type, before
            // the window-state check.
            EasyPageService.scheduleRefresh(true);
            // The window service is started with the window state SessionManager holds at this
            // moment, except when the paused activity is MainActivity3 and reports isExiting.
            // onActivityStopped applies the same rule, so a normal pause followed by a stop starts
            // it twice.
            if (!(activity instanceof MainActivity3) || !((MainActivity3) activity).isExiting()) {
                PollingUtils.startWindowService(MyApplication.this, SessionManager.getInstance().getWindowState());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // MainActivity3 always binds; any other activity binds unless it is one of six
            // excluded types: WelcomeActivity, PointActivity, PlayCourseActivity,
            // PlayRecordActivity, LoginActivity or PlayCopyLiveActivity. Both branches make the
            // same call.
            if (activity instanceof MainActivity3) {
                EasyPageService.bindActivity(activity, false);
            } else if (!(activity instanceof MainActivity3) && !(activity instanceof WelcomeActivity)
                    && !(activity instanceof PointActivity) && !(activity instanceof PlayCourseActivity) && !(activity instanceof PlayRecordActivity) && !(activity instanceof LoginActivity) && !(activity instanceof PlayCopyLiveActivity)) {
                EasyPageService.bindActivity(activity, false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Same exit check as onActivityPaused, so an exiting MainActivity3 does not start the
            // window service here either.
            if (!(activity instanceof MainActivity3) || !((MainActivity3) activity).isExiting()) {
                PollingUtils.startWindowService(MyApplication.this, SessionManager.getInstance().getWindowState());
            }
        }
    }

    //获取指定进程号对应的进程名称
    public static String getProcessName(Context cxt, int pid) {
        // Returns the name of the first running process whose pid matches, or null if the system
        // gives no list or no entry matches.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
