/*
 * Full-screen player for a recorded lesson: lesson pages are shown as HTML in a WebView while the
 * teacher's MP3 is downloaded and then played through a MediaPlayer. Setup runs in this order:
 * onCreate, initViews, then a device check through DeviceWatcher. Only onDeviceVerified requests
 * the lesson, whose answer goes to lessonCallback. A shared Handler carries the timed work:
 * message 111 is started on play and removed on pause, seek and exit, and 112 carries queued page
 * events. pageIndex and pages drive loadPage and setPageBody, while pendingEvents and eventIndex
 * drive dispatchNextEvent. The seek bar listener pauses, repositions and resumes playback and
 * rebuilds the pending events.
 */
package com.velvora.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.LoginStateEvent;
import com.velvora.framework.db.bean.LessonBean;
import com.velvora.framework.db.dao.LessonDbHelper;
import com.velvora.framework.download.DownloadInfo;
import com.velvora.framework.download.DownloadManager;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.PptBean;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.DeviceWatcher;
import com.velvora.framework.util.FileUtils;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.ResourceDownloader;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.framework.view.BreathImageView;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.framework.view.ObservableWebView;
import com.velvora.framework.view.PptQuestionDialog;
import com.velvora.framework.view.fruitkiller.MyBladeView2;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂录播播放
 */
@SuppressLint("JavascriptInterface")
public class PlayRecordActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, DeviceWatcher.Listener {

    private final String logTag = "studyapp";
    ObservableWebView webView;
    private RelativeLayout webContainer;
    LinearLayout bottomLayout;
    TextView subtitleView;
    private  BreathImageView questionButton;
    LessonBean lesson;
    LessonDbHelper lessonDb;
    String currentAudio = "";
    PptQuestion currentQuestion;
    PptQuestionDialog pptView;
    List<PptBean> pages;
    String lessonId, lessonType;
    String baseDir;
    LinearLayout playerBar;
    private ImageView backButton;
    TextView typeLabel;
    ImageView shareButton;
    CircleImageViewva teacherAvatar;
    TextView titleView;
    TextView timeView, downloadStatusView;
    MyBladeView2 bladeView;
    /**
     * pageReady gates the question and play buttons in onClick; loadPage resets it to false for
     * each new page. webAudioPlaying tracks audio started inside the page rather than by the
     * MediaPlayer.
     */
    boolean pageReady, webAudioPlaying;
    Handler handler = new PlayHandler(this);
    int currentSecond, pageIndex;
    SeekBar progressBar;
    MediaPlayer mediaPlayer;
    private boolean playing;
    private ImageView playButton;
    ProgressDialog loadingDialog;
    List<String> mp3Urls;
    BitmapUtils bitmapUtils;
    DownloadManager downloadManager;
    ResourceDownloader resourceDownloader;
    List<EventBean> events, pendingEvents;
    List<List<String>> eventWordLists;
    /**
     * eventIndex points into pendingEvents for dispatchNextEvent; it is reset to 0 after each
     * seek.
     */
    int pendingCount, eventIndex;
    /**
     * Cleared on exit and on every seek, so bookkeeping of played events starts fresh from the new
     * position.
     */
    List<Integer> playedEventIndexes;

    /*
     * 接口回调
     */
    private RequestCallback questionCallback = new QuestionCallback(this);
    private RequestCallback lessonCallback = new RecordLessonCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_play_lesson);

        resourceDownloader = new ResourceDownloader();
        playedEventIndexes = new ArrayList<Integer>();
        EventBus.getDefault().post(new LoginStateEvent(false));
        webAudioPlaying = false;

        lessonId = getIntent().getStringExtra("lesson_id");
        lessonType = getIntent().getStringExtra("lesson_type");
        // Without a lesson id, initViews is skipped and no player, database helper or download
        // manager is created.
        if (TextUtils.isEmpty(lessonId))
        {
            return;
        }
        events = new ArrayList<EventBean>();
        eventWordLists = new ArrayList<List<String>>();
        lessonDb = new LessonDbHelper(this.getApplicationContext());
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
        mp3Urls = new ArrayList<String>();

        mediaPlayer = new MediaPlayer();
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        // Limits the manager to one download thread, so downloads run one at a time.
        downloadManager.setMaxDownloadThread(1);

        initViews();

    }

    private void initViews() {
        webView = (ObservableWebView) findViewById(R.id.web_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        subtitleView = (TextView) findViewById(R.id.subtitle_text);
        timeView = (TextView) findViewById(R.id.time_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        loadingDialog = DialogUtil2.createProgressDialog(this);
        questionButton = (BreathImageView)findViewById(R.id.question_button);
        questionButton.setOnClickListener(this);
        downloadStatusView = (TextView) findViewById(R.id.download_status_text);
        // Hides the panels used for live lessons; this screen only plays recordings.
        findViewById(R.id.live_panel).setVisibility(View.GONE);
        findViewById(R.id.live_toolbar).setVisibility(View.GONE);
        findViewById(R.id.live_status).setVisibility(View.GONE);
        findViewById(R.id.live_action).setVisibility(View.GONE);
        findViewById(R.id.live_extra).setVisibility(View.GONE);
        playerBar = (LinearLayout) findViewById(R.id.player_bar);
        playerBar.setVisibility(View.VISIBLE);
        playerBar.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.progress_seek_bar);
        // Both controls stay disabled until onPrepared has started the audio and set the seek
        // bar's range.
        playButton.setEnabled(false);
        progressBar.setEnabled(false);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener());
        typeLabel = (TextView) findViewById(R.id.type_label);
        if ("brief".equals(lessonType))
        {
            typeLabel.setVisibility(View.GONE);
        }
        shareButton = (ImageView) findViewById(R.id.share_button);
        webContainer = (RelativeLayout) findViewById(R.id.web_container);
        teacherAvatar = (CircleImageViewva) findViewById(R.id.teacher_avatar);
        titleView = (TextView) findViewById(R.id.title_text);
        bladeView = (MyBladeView2) findViewById(R.id.blade_view);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the javascript:audioPlay() and audioStop() calls used to
        // control page audio.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Lets page audio start without a user tap; the setter only exists from this API level
            // on.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new PlayWebViewClient(this));
        webView.setOnLongClickListener(new PlayLongClickListener(this));
        webView.setWebChromeClient(new PlayWebChromeClient(this));

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(this);
        webView.setTapListener(new PlayTapListener(this));

        // The listener is set before checkDevice, so the verify or conflict callback reaches this
        // activity.
        DeviceWatcher.getInstance(this).setListener(this);
        DeviceWatcher.getInstance(this).checkDevice(lessonId);
    }

    /**
     * Works through pendingEvents one at a time by posting message 112 with the current event as
     * JSON, arg1 210, after 250 ms. eventIndex is not advanced here. Once it reaches the list size
     * the list is cleared, and an empty or null list returns at once.
     */
    final void dispatchNextEvent()
    {
        if (ListUtils.isEmpty(pendingEvents))
        {
            return;
        }
        if (eventIndex < pendingEvents.size())
        {
            Message localMessage = handler.obtainMessage();
            localMessage.what = 112;
            localMessage.obj = JSON.toJSONString(pendingEvents.get(eventIndex));
            localMessage.arg1 = 210;
            handler.sendMessageDelayed(localMessage, 250L);
            return;
        }
        pendingEvents.clear();
    }

    /**
     * Needs the network and shows a toast instead when none is available; the result arrives in
     * lessonCallback.
     */
    private void requestLesson()
    {
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            ErrorToaster.show(this, R.string.network_unavailable);
            return;
        }

        CourseApi.getLessonByType(this, lessonId, lessonType, lessonCallback);
    }

    /**
     * A null question is ignored; otherwise its id and source are sent with the lesson id, and the
     * answer goes to questionCallback.
     */
    private void requestQuestion(PptQuestion question)
    {
        if (question == null)
        {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            ErrorToaster.show(this, R.string.network_unavailable);
            return;
        }

        CourseApi.getLessonQuestion(this, lessonId, question.question_id, question.source, questionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        Logger.log("PlayRecordActivity onBackPressed");
        exitPlayback();
    }

    /**
     * Tears down in this order: stop page audio, detach and release the player, stop this lesson's
     * downloads, drop the progress message, and blank the WebView. Any exception is logged, and
     * finish still runs.
     */
    private void exitPlayback()
    {
        try {
            playedEventIndexes.clear();
            webView.loadUrl("javascript:audioStop()");
            webAudioPlaying = false;
            if (mediaPlayer != null) {
                // Listeners are detached before release, so no late prepare, completion or error
                // callback reaches the activity after teardown.
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnSeekCompleteListener(null);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // Set to null so later checks such as onPrepared's null test see the player is
                // gone.
                mediaPlayer = null;
            }
            downloadManager.stopAllDownload(lessonId);
            handler.removeMessages(111);
            clearWebView();
        } catch (Exception e) {
            Logger.log(e);
        }
        finish();
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.back_button) {
            FrameworkHelper.trackEvent(this, "course_onLesson_back", TrackingEventBuilder.build("course_onLesson_back", lessonId, "", "course_onLesson"));
            onBackPressed();
            return;
        }

        // Taps on the bottom bar are consumed here, so they never reach the button logic below.
        if (paramView.getId()==R.id.bottom_layout)
        {
            return;
        }

        // Until the page is ready, question and play taps are ignored.
        if (!pageReady) {
            return;
        }

        if(paramView.getId() == R.id.question_button){
            if (currentQuestion == null)
            {
                // Falls back to the question loadPage stored in the button's tag.
                currentQuestion = (PptQuestion)questionButton.getTag();
            }
            if (currentQuestion==null)
            {
                return;
            }
            requestQuestion(currentQuestion);
        }

        if (paramView.getId() == R.id.play_button) {
            togglePlayback();
        }
    }

    /**
     * playing becomes true unless the player is currently playing, so each tap flips between start
     * and pause. Message 111 is posted on start and removed on pause. Page audio is resumed only
     * when webAudioPlaying is set, and is always stopped on pause.
     */
    private void togglePlayback()
    {
        playing = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            playing = false;
        }
        if (playing)
        {
            playButton.setImageResource(R.drawable.ic_pause);
            mediaPlayer.start();
            if(webAudioPlaying) {
                webView.loadUrl("javascript:audioPlay()");
            }
            handler.sendEmptyMessage(111);
        }
        else
        {
            if (webAudioPlaying){
                webAudioPlaying = true;
                webView.loadUrl("javascript:audioStop()");
            }else{
                webView.loadUrl("javascript:audioStop()");
            }

            playButton.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            handler.removeMessages(111);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key, and onPrepareOptionsMenu returns false, so no options menu ever
        // opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void clearWebView() {
        // Loads an empty document first, so the page's scripts and audio stop before cache, form
        // data and history are cleared.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("PlayRecordActivity onDestroy");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (downloadManager != null) {
                downloadManager.stopAllDownload(lessonId);
            }
            clearWebView();
            if (resourceDownloader!=null)
            {
                resourceDownloader.cancel();
            }
            // Removes every pending message and callback, so nothing queued reaches the destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            // The WebView is removed from its parent before destroy is called on it.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            DeviceWatcher.getInstance(this).stopPolling();
            DeviceWatcher.getInstance(this).setListener(null);
        } catch (Exception e) {
        }
    }

    /**
     * 检查MP3文件的下载状态
     */
    final void checkAudioDownload() {
        try {
            int startIndex = 0;
            // startIndex is fixed at 0, so only the first URL in mp3Urls is examined; an empty
            // list does nothing.
            if (startIndex < mp3Urls.size()) {
                String mp3Url = mp3Urls.get(startIndex);
                // 获取DownloadInfo 对象
                DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUrl(mp3Url, lessonId);
                if(downloadInfo != null) {
                    // Writes the current URL into the stored record before its state is inspected.
                    downloadInfo.setDownloadUrl(mp3Url);
                    downloadManager.updateDownloadUrl(downloadInfo);
                }
                handleDownloadState(downloadInfo, mp3Url, startIndex, true);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Chooses an action by download state. No record starts a fresh download, CANCELLED resumes,
     * FAILURE deletes the record and starts over, SUCCESS plays the saved file, and LOADING only
     * shows the status text. When callbackImmediately is false, SUCCESS and LOADING change nothing
     * visible except hiding the status on SUCCESS, and any other state does nothing.
     */
    private void handleDownloadState(DownloadInfo downloadInfo, String mp3Url, int i, boolean callbackImmediately) throws DbException {
        if (downloadInfo == null) {
            Logger.log("checkMp3Status:1");
            startDownload(mp3Url, i);
        } else if (downloadInfo.getState() == HttpHandler.State.CANCELLED) {
            Logger.log("checkMp3Status:2");
            downloadManager.resumeDownload(downloadInfo, new Mp3DownloadCallback(i));
        } else if (downloadInfo.getState() == HttpHandler.State.FAILURE) {
            Logger.log("checkMp3Status:3");
            downloadManager.removeDownload(downloadInfo);
            startDownload(mp3Url, i);
        } else if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
            Logger.log("checkMp3Status:4");
            downloadStatusView.setVisibility(View.GONE);
            // 已经下载了该MP3文件,则直接播放
            if(callbackImmediately){
                playAudio(downloadInfo.getFileSavePath());
            }
        } else if (downloadInfo.getState() == HttpHandler.State.LOADING) {
            if(callbackImmediately){
                downloadStatusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 开始下载老师音频
     */
    private void startDownload(String mp3Url, int i) {
        try {
            if (!NetworkUtils.isNetworkAvailable(this))
            {
                ErrorToaster.show(this, R.string.network_unavailable);
                return;
            }
            // 创建下载路径
            ResourceDownloader.initDownloadDir(this, lessonId);
            // The local file name comes from the URL's base via CommonUtils.getUrlBase and
            // FileUtils.getFileName, placed in the cache directory prepared by the line above.
            String path = ResourceDownloader.cachePath + "/" + FileUtils.getFileName(CommonUtils.getUrlBase(mp3Url));
            // 开始下载文件
            downloadManager.addNewDownload(mp3Url, "", path, true, false, lessonId, new Mp3DownloadCallback(i));
        } catch (DbException e) {
            Logger.log(e);
        }
    }

    /**
     * 播放MP3文件
     */
    private void playAudio(String localPath) {
        try {
            // 设置音频路径
            mediaPlayer.reset();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_DTMF);
            }
            mediaPlayer.setDataSource(localPath);
            // Preparation is asynchronous, and onPrepared starts the audio; any exception here is
            // dropped silently.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * Stores HTML for the current page, ignored when pages is null or pageIndex is past the end.
     */
    final void setPageBody(String bodyHtml)
    {
        if (pages == null) {
            return;
        }
        if (pageIndex < pages.size()) {
            pages.get(pageIndex).body = bodyHtml;
        }
    }

    final void loadPage() {
        if (webView == null) {
            return;
        }
        // Reset first, so a new page never inherits the previous page's audio state.
        webAudioPlaying = false;
        if(pages==null){
            return;
        }
        if (pageIndex >= pages.size()) {
            return;
        }
        // The WebView is hidden until the new content is shown again.
        webView.setVisibility(View.INVISIBLE);
        PptBean bean = pages.get(pageIndex);
        pageReady = false;
        String h5DocType = "";
        // Both documents are the same except that this branch adds a viewport meta tag with
        // target-densitydpi.
        if (CommonUtils.isSamsungAndroid18()){
            h5DocType = "<!DOCTYPE html>"
                    + "<html lang='en'>"
                    + "<head>"
                    + "<meta charset='utf-8'>"
                    + "<meta http-equiv='X-UA-Compatible' content='IE=edge'>"
                    + "<meta name='format-detection' content='telephone=no'>"
                    + "<meta id='MobileViewport' name='viewport' content='width=device-width, target-densitydpi=device-dpi, initial-scale=1, user-scalable=no'>"
                    + "<meta name='format-detection' content='email=no'/>"
                    + "<title></title>"
                    + "<style>*{margin:0;padding:0}</style>"
                    + "</head>"
                    + "<body style='overflow:hidden'>";
        }else{
            h5DocType = "<!DOCTYPE html>"
                    + "<html lang='en'>"
                    + "<head>"
                    + "<meta charset='utf-8'>"
                    + "<meta http-equiv='X-UA-Compatible' content='IE=edge'>"
                    + "<meta name='format-detection' content='telephone=no'>"
                    + "<meta name='format-detection' content='email=no'/>"
                    + "<title></title>"
                    + "<style>*{margin:0;padding:0}</style>"
                    + "</head>"
                    + "<body style='overflow:hidden'>";
        }

        webView.loadDataWithBaseURL("file://" + baseDir + "/", h5DocType
                + bean.body + "</body></html>", "text/html", "utf-8", "");
        currentQuestion = bean.question;
        // The question button shows and breathes only for a question with a non-empty id; the
        // question is also kept in the tag for onClick.
        if (currentQuestion == null || TextUtils.isEmpty(currentQuestion.question_id))
        {
            questionButton.setVisibility(View.GONE);
            questionButton.stopBreathing();
        }
        else{
            questionButton.setVisibility(View.VISIBLE);
            questionButton.startBreathing();
            questionButton.setTag(currentQuestion);
        }
    }

    /**
     * 音频准备完成，开始播放
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        if (mediaPlayer == null) return;
        // Starts only when the player is not already playing; in that case the controls are left
        // as they are.
        if (!mediaPlayer.isPlaying()) {
            // 开始播放
            mediaPlayer.start();
        } else {
            return;
        }
        playButton.setEnabled(true);
        progressBar.setEnabled(true);
        playButton.setImageResource(R.drawable.ic_pause);
        int totalDuration = mediaPlayer.getDuration();
        // The seek bar range is the duration in milliseconds, so a 185000 ms track gives a max of
        // 185000, and seek positions map straight to seekTo.
        progressBar.setMax(totalDuration);
        // Any pending message 111 is dropped first, so only one is queued.
        handler.removeMessages(111);
        if (lesson != null)
        {
            handler.sendEmptyMessageDelayed(111, 100L);
        }
        else {
            handler.sendEmptyMessageDelayed(111, 100L);
        }
    }



    /**
     * 音频播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playButton.setImageResource(R.drawable.ic_play);
        handler.removeMessages(111);
        ErrorToaster.show(this, "录播播放结束");

        // Passes no callback, so the response is not handled here; the activity then closes
        // through onBackPressed.
        CourseApi.getLessonVideo(PlayRecordActivity.this, lessonId, null);
        handler.sendEmptyMessageDelayed(115, 200L);
        onBackPressed();
    }

    /**
     * 播放音频失败
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, so a playback error also ends
        // the session.
        return false;
    }

    @Override
    public void onDeviceVerified() {
        // The lesson is fetched only after the device check passes; polling then continues until
        // onDestroy stops it.
        requestLesson();
        DeviceWatcher.getInstance(this).startPolling();
    }

    @Override
    public void onDeviceConflict() {
        // On a conflict the activity posts message 116 and exits at once.
        handler.sendEmptyMessageDelayed(116, 200L);
        onBackPressed();
    }

    /**
     * 拖动进度条监听器
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging stops page audio, pauses the player if playing, and removes message 111 so
            // the display does not jump while the thumb moves.
            webView.loadUrl("javascript:audioStop()");
            webAudioPlaying = false;
            if (playing)
            {
                playButton.setImageResource(R.drawable.ic_play);
                mediaPlayer.pause();
            }
            handler.removeMessages(111);
            System.out.println("开始拖动");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playing)
            {
                playButton.setImageResource(R.drawable.ic_pause);
                mediaPlayer.start();
            }
            System.out.println("停止拖动");
            int progress = seekBar.getProgress();
            System.out.println("停止结束，,progress:" + progress);
            // A drop at the very end is pulled back 3000 ms, so with max 185000 the seek goes to
            // 182000 and a few seconds still play.
            if (progress == seekBar.getMax()){
                progress = progress - 3000;
            }
            mediaPlayer.seekTo(progress);
            playedEventIndexes.clear();
            // Pending events are rebuilt for the new position by ListUtils, filtered by EventBean,
            // and replayed from index 0.
            pendingEvents = ListUtils.getLatestPageEvents(progress, events);
            pendingEvents = EventBean.filterMusicEventByRecord(pendingEvents);
            eventIndex = 0;
            dispatchNextEvent();
            if (mediaPlayer.isPlaying())
            {
                handler.sendEmptyMessage(111);
            }
            // The time label shows whole seconds: 182000 ms gives 182 before formatting.
            currentSecond = progress / 1000;
            timeView.setText(CommonUtils.formatDuration(currentSecond));
        }
    }

    /**
     * 老师音频下载回调
     */
    class Mp3DownloadCallback extends RequestCallBack<File> {
        /**
         * Index of this URL in mp3Urls.
         */
        private int index;
        public Mp3DownloadCallback(int i){
            index = i;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            downloadStatusView.setVisibility(View.VISIBLE);
            // Percent shown is current over total times 100, truncated: 512000 of 2048000 bytes
            // gives 25.
            downloadStatusView.setText("下载老师音频内容："+(int)(current*1.0/total*100)+"%");
            System.out.println("下载老师音频内容："+current+"/"+total);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Status text is hidden only once the last URL in mp3Urls finishes.
            if (index>=mp3Urls.size()-1){
                downloadStatusView.setVisibility(View.GONE);
            }
            // Only the first URL starts playback, matching checkAudioDownload, which starts from
            // index 0.
            if(index==0){
                String localPath = responseInfo.result.getPath();
                playAudio(localPath);
            }
        }
        @Override
        public void onFailure(HttpException error, String msg) {
            Logger.log("下载出现异常："+msg+","+error.getMessage());
            // Download failures are shown to the user as error code 1101.
            FrameworkHelper.showPayError(PlayRecordActivity.this, 1101);
        }
    }
}
