/*
 * Plays an imitation-live lesson from a recorded timeline. onCreate asks CourseApi for the lesson
 * with a PptRequestCallback. loadPpt expects pptList, event, cursorEvents, chatMsgBody, chatTime
 * and pushUrl to be filled in already. It copies them into the playback fields, prepares the
 * teacher's audio and sends message 118 to PlayCopyLiveHandler. Once the audio is prepared,
 * onPrepared seeks to playBackTime and starts the 111 progress chain; completion ends that chain
 * and posts 115. Pages reach the web view through showPage and applyStyle, and chat rows go
 * through ChatAdapter.
 */
package com.velvora.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.animation.AnimationFactory;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.download.DownloadManager;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.model.ChatMessage;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.MessageBody;
import com.velvora.framework.model.PptBean;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.RecordPptData;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.ResourceDownloader;
import com.velvora.framework.view.ObservableWebView;
import com.velvora.framework.view.PptQuestionDialog;
import com.velvora.framework.view.PptQuestionDialog2;
import com.velvora.framework.view.fruitkiller.MyBladeView2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 仿直播课堂：按录好的时间线播放老师音频、翻页、样式和聊天消息
 */
public class PlayCopyLiveActivity extends Activity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    View rootView, toolbar, overlayView, fullscreenOverlay, chatPanel, sidePanel;
    View headerView, bottomView, sideView;
    DimOverlayView dimOverlay;
    EditText inputField;
    /**
     * baseHeight is the root height taken in setInputMode just before the keyboard is opened.
     */
    int keyboardHeight, baseHeight;
    boolean keyboardShown, layoutListening;

    ObservableWebView webView;
    int webViewWidth;
    /**
     * Reset to false each time showPage starts loading a page.
     */
    boolean pageLoaded;
    PlayCopyLiveHandler handler;
    ExecutorService executor;

    MediaPlayer player;
    SeekBar seekBar;
    TextView timeText, speedText;
    ImageView networkIcon;
    int networkSignal;
    MyBladeView2 pointView;
    /**
     * Replaced by cursorEvents in loadPpt, so it is null there if cursorEvents is.
     */
    List<List<String>> pointRows = new ArrayList<List<String>>();
    int videoWidth;

    List<EventBean> events = new ArrayList<EventBean>();
    Set<Integer> shownSeconds = new HashSet<Integer>();
    boolean sendImmediately;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    List<MessageBody> allMessages = new ArrayList<MessageBody>();
    long windowStart;
    int renderCount;
    ChatAdapter chatAdapter;

    List<PptBean> pages;
    /**
     * pageIndex selects the entry of pages that showPage renders and onPageChanged reads; both
     * return without effect when it is past the end.
     */
    int pageIndex, currentSecond;
    boolean audioPlaying;
    String liveType, lessonId;

    ProgressDialog progressDialog, loadingDialog;
    TextView progressView;
    PptQuestionDialog questionDialog;
    PptQuestionDialog2 landscapeQuestionDialog;
    PptQuestion currentQuestion;
    TextView praiseText, outNumberText;
    /**
     * playPraiseAnimation adds one to it for each heart it shows.
     */
    int lastPraise;

    RecordPptData pptData;
    List<PptBean> pptList;
    List<EventBean> event;
    /**
     * Seconds into the audio to resume from; onPrepared seeks only when it is above 0.
     */
    int playBackTime;
    String teacherIdentifier;
    List<MessageBody> chatMsgBody;
    long chatTime;
    List<List<String>> cursorEvents;
    TextView courseNameView, courseNumView, teacherNameView;
    ImageView teacherImageView, backgroundImageView;
    BitmapUtils bitmapUtils;
    String resource, pushUrl;
    DownloadManager downloadManager;
    ResourceDownloader resourceDownloader;
    /**
     * Directory of the downloaded PPT; showPage uses it as the base URL of each page.
     */
    String pptFilePath;
    int pptFileState;

    TextView titleView, subtitleView;
    /**
     * Given back to the title views after each configuration change, once savedTitle is set.
     */
    String savedTitle, savedSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_copy_live);
        // a set orientation lets OrientationToggleTask switch between the two
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        lessonId = getIntent().getStringExtra("lesson_id");
        liveType = getIntent().getStringExtra("lesson_type");
        handler = new PlayCopyLiveHandler(this);
        // A single worker thread; onDestroy stops it with shutdownNow, which interrupts a task
        // still running.
        executor = Executors.newSingleThreadExecutor();
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        resourceDownloader = new ResourceDownloader();
        bitmapUtils = new BitmapUtils(this);
        loadingDialog = DialogUtil2.createProgressDialog(this);
        progressDialog = DialogUtil2.createProgressDialog(this);
        initViews();
        // Without a lesson id no request is made, and the screen keeps its empty views.
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        CourseApi.getLessonByType(this, lessonId, liveType, new PptRequestCallback(this));
    }

    private void initViews() {
        rootView = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.live_toolbar);
        overlayView = findViewById(R.id.overlay_view);
        fullscreenOverlay = findViewById(R.id.fullscreen_overlay);
        chatPanel = findViewById(R.id.chat_panel);
        sidePanel = findViewById(R.id.side_panel);
        headerView = findViewById(R.id.header_layout);
        bottomView = findViewById(R.id.input_layout);
        sideView = findViewById(R.id.side_layout);
        dimOverlay = (DimOverlayView) findViewById(R.id.dim_overlay);
        inputField = (EditText) findViewById(R.id.input_field);
        webView = (ObservableWebView) findViewById(R.id.web_view);
        seekBar = (SeekBar) findViewById(R.id.progress_seek_bar);
        // an imitation-live lesson runs like a live one: the bar shows the time, it cannot seek
        seekBar.setEnabled(false);
        timeText = (TextView) findViewById(R.id.time_text);
        speedText = (TextView) findViewById(R.id.speed_text);
        networkIcon = (ImageView) findViewById(R.id.network_icon);
        pointView = (MyBladeView2) findViewById(R.id.blade_view);
        progressView = (TextView) findViewById(R.id.download_status_text);
        praiseText = (TextView) findViewById(R.id.praise_text);
        outNumberText = (TextView) findViewById(R.id.out_number_text);
        courseNameView = (TextView) findViewById(R.id.course_name_text);
        courseNumView = (TextView) findViewById(R.id.course_num_text);
        teacherNameView = (TextView) findViewById(R.id.teacher_name_text);
        teacherImageView = (ImageView) findViewById(R.id.teacher_avatar);
        backgroundImageView = (ImageView) findViewById(R.id.background_image);
        titleView = (TextView) findViewById(R.id.title_text);
        subtitleView = (TextView) findViewById(R.id.subtitle_text);

        chatAdapter = new ChatAdapter(this);
        chatAdapter.setMessages(messages);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(chatAdapter);

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.orientation_button).setOnClickListener(this);
        findViewById(R.id.input_button).setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Lets media in a page start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new PlayCopyLiveWebViewClient(this));
        webView.setWebChromeClient(new PlayCopyLiveChromeClient(this));
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.setTapListener(new PlayCopyLiveTapListener(this));
        // The layout listener runs on every re-layout of the root, such as when the keyboard opens
        // or closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayCopyLiveLayoutListener(this));
    }

    /**
     * 课件就绪：取出页面、时间线和聊天记录，开始播放老师音频
     */
    final void loadPpt() {
        pages = pptList;
        // A missing timeline becomes an empty list, so events is never null after this.
        events = event != null ? event : new ArrayList<EventBean>();
        pointRows = cursorEvents;
        allMessages = chatMsgBody;
        // chat_time is in seconds, the window is compared in milliseconds
        windowStart = chatTime * 1000;
        // lastMessageIndex is static, so a previous lesson's position would carry over without
        // this reset.
        ListUtils.lastMessageIndex = 0;
        // Read at this moment; it is 0 if the web view has not been laid out yet.
        videoWidth = webView.getWidth();
        // Without an audio URL there is no player, so onPrepared, which starts the 111 chain, is
        // never called; 118 is still sent.
        if (!TextUtils.isEmpty(pushUrl)) {
            try {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setDataSource(pushUrl);
                player.prepareAsync();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        handler.sendEmptyMessage(118);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Returns when the player has already been released and cleared.
        if (player == null) {
            return;
        }
        // The saved position is in seconds: a playBackTime of 75 seeks to 75000 ms.
        if (playBackTime > 0) {
            player.seekTo(playBackTime * 1000);
        }
        player.start();
        // Removing any pending 111 first keeps just one progress chain running.
        handler.removeMessages(111);
        handler.sendEmptyMessage(111);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeMessages(111);
        handler.sendEmptyMessageDelayed(115, 200L);
    }

    final void showPage() {
        // An index outside pages leaves the current page on screen.
        if (pages == null || pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        pageLoaded = false;
        // the PPT is ready: the download progress is done with
        progressView.setVisibility(View.GONE);
        PptBean bean = pages.get(pageIndex);
        currentQuestion = bean.question;
        // Each page body is wrapped in a full document that clears all margins and padding and
        // turns off scrolling.
        String html = "<!DOCTYPE html><html lang='en'><head><meta charset='utf-8'>"
                + "<meta name='format-detection' content='telephone=no'>"
                + "<style>*{margin:0;padding:0}</style></head><body style='overflow:hidden'>"
                + bean.body + "</body></html>";
        webView.loadDataWithBaseURL("file://" + pptFilePath + "/", html, "text/html", "utf-8", "");
    }

    /** Redraws the chat list after a page event and keeps its last row in view. */
    final void refreshPage() {
        chatAdapter.notifyDataSetChanged();
        chatAdapter.scrollToBottom();
    }

    final void applyStyle(String parameters) {
        // JSON.toJSONString turns the text into a quoted, escaped JavaScript string literal, so
        // setStyle gets it as one string argument; a"b becomes "a\"b".
        webView.loadUrl("javascript:setStyle(" + JSON.toJSONString(parameters) + ")");
    }

    /** A new page: its question, if any, is asked (or its analysis shown). */
    final void onPageChanged() {
        if (pages == null || pageIndex >= pages.size()) {
            return;
        }
        currentQuestion = pages.get(pageIndex).question;
        // A question is fetched only when the page has one with a question_id;
        // PlayCopyLiveAnswerCallback takes the reply.
        if (currentQuestion != null && !TextUtils.isEmpty(currentQuestion.question_id)) {
            CourseApi.getLessonQuestion(this, lessonId, currentQuestion.question_id, currentQuestion.source,
                    new PlayCopyLiveAnswerCallback(this));
        }
    }

    final void showMessage(MessageBody body) {
        ChatMessage message = new ChatMessage();
        message.senderId = body.user_signature;
        message.senderName = body.user_name;
        message.senderPhoto = body.user_photo;
        message.content = body.content;
        // user_signature is set to the local user's id on every message, whoever sent it.
        message.user_signature = "" + UserInfo.getInstance(this).userId;
        chatAdapter.addMessage(message, true);
    }

    /** One more praise: the count goes up by one and a heart floats up from it. */
    final void playPraiseAnimation() {
        lastPraise++;
        praiseText.setText(String.valueOf(lastPraise));
        final ImageView heart = new ImageView(this);
        heart.setImageDrawable(AnimationFactory.createFrameAnimation(this));
        // rootView must be a ViewGroup, since the heart is added to it.
        final ViewGroup root = (ViewGroup) rootView;
        root.addView(heart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The heart starts at praiseText's position, in the coordinates of praiseText's parent.
        heart.setX(praiseText.getX());
        heart.setY(praiseText.getY());
        // It rises 200 px and fades out over 1000 ms, then it is removed so finished hearts do not
        // stay in the layout.
        heart.animate().translationYBy(-200f).alpha(0f).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                root.removeView(heart);
            }
        });
    }

    final void pollStatus() {
        // The reply goes to PlayCopyLivePraiseCallback.
        CourseApi.getLessonStatus(this, lessonId, new PlayCopyLivePraiseCallback(this));
    }

    final void setInputMode(boolean input) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // occupied follows the input mode and is set before the overlay is shown or hidden.
        dimOverlay.occupied = input;
        if (input) {
            // The root height before the keyboard opens is kept as the baseline for later layouts.
            baseHeight = rootView.getHeight();
            bottomView.setVisibility(View.VISIBLE);
            dimOverlay.setVisibility(View.VISIBLE);
            dimOverlay.show();
            inputField.requestFocus();
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // INVISIBLE keeps the input row's space in the layout, while the dim overlay leaves
            // the layout with GONE.
            bottomView.setVisibility(View.INVISIBLE);
            dimOverlay.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.orientation_button) {
            // Posted rather than run here, so the toggle happens after this click has been
            // handled.
            handler.post(new OrientationToggleTask(this));
        } else if (id == R.id.input_button) {
            setInputMode(true);
        } else if (id == R.id.send_button) {
            // Whitespace-only text is not sent, but the input still closes below.
            String text = inputField.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                UserInfo user = UserInfo.getInstance(this);
                MessageBody body = new MessageBody();
                body.user_signature = "" + user.userId;
                body.user_name = user.nickName;
                body.user_photo = user.head_url;
                body.content = text;
                // The message is built from the local user's profile and added to the chat list
                // through showMessage.
                showMessage(body);
                inputField.setText("");
            }
            setInputMode(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout listening is on only in landscape.
        layoutListening = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // After rotation the title views get back their saved texts, once a title has been saved.
        if (savedTitle != null) {
            titleView.setText(savedTitle);
            subtitleView.setText(savedSubtitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler work is dropped first, so no queued message runs against the released
        // player or the destroyed web view.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        if (player != null) {
            // The listeners are cleared before release, so the player keeps no reference back to
            // this activity.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.release();
            player = null;
        }
        // Cancels the resource downloader's work.
        resourceDownloader.cancel();
        webView.destroy();
    }
}
