/*
 * Shows one speaking topic fetched from the server, together with an audio player for it. onCreate
 * reads the topic id from the host activity's intent and builds a loading dialog; onViewCreated
 * looks up the views, wires the click and seek listeners, builds an AudioPlayer over the seek bar,
 * time text, toggle and buffering image, and finally calls showContent. showContent either shows
 * the no-network layout or sends a GET request whose response goes to TopicRequestCallback, which
 * is given this fragment; many fields are package-private, so same-package classes can reach them.
 * onPause pauses playback once a topic is loaded, and onDestroy releases the player.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.TopicBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.AudioPlayer;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.TimeUnit;

public class GreSpeakFirstFragment extends Fragment {

    /**
     * Used to build the request tag, so every request from this fragment is grouped under one key
     * in RequestManager.
     */
    private static final String TAG = GreSpeakFirstFragment.class.getSimpleName();

    private SeekBar seekBar;/** 进度条 */
    /**
     * Static, so it is shared by all instances and rebuilt on each onCreate.
     */
    static DisplayImageOptions displayOptions;/** 图片显示配置 */
    private TextView mediaTimeText;/** 剩余时间显示 */
    TextView mediaToggleText;/** 音频播放、暂停按钮 */
    private String requestId;/** topic id */
    LinearLayout speakLayout;/** topic root view */
    TextView topicTitleText;/** 标题 */
    TextView topicCommentText;/** 描述文本 */
    ImageView topicImage;/** 图片 */
    TextView topicNumText;/** 多少题 */
    TopicBean topic;/** topic 实体 */
    LinearLayout mediaLayout,commentLayout;/** 音频布局，描述文本布局 */
    private ImageView mediaBufferImage;/** 缓冲动画显示 */
    TextView commentText,topicContentText;
    private TextView topicGotoText;
    ProgressDialog progressDialog;
    AudioPlayer audioHelper;
    boolean fromHistory;
    LinearLayout noNetworkLayout;
    private Button refreshButton;// 重新获取数据

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        Intent intent = getActivity().getIntent();
        // The topic id comes from the launching activity's extras; an empty string later falls
        // back to id 1.
        requestId = intent.getStringExtra("requestId");
        displayOptions = BitmapUtils2.getStubOptions(R.drawable.huati_bg);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_speak_first, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //title bar
        speakLayout = (LinearLayout) view.findViewById(R.id.ll_speak_first_layout);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new FirstFragmentClickListener(this));// 点击事件
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new FinishClickListener(this));
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.gre_speak_first_title);
        ImageButton historyBtn = (ImageButton) view.findViewById(R.id.navi_img_right);
        // Opened with isFromHistory true, the history button is hidden; its listener is still
        // attached, but a GONE view receives no clicks.
        fromHistory = getActivity().getIntent().getBooleanExtra("isFromHistory", false);
        if (fromHistory) {
            historyBtn.setVisibility(View.GONE);
        } else {
            historyBtn.setVisibility(View.VISIBLE);
            historyBtn.setImageResource(R.drawable.speak_history_bg);
        }
        historyBtn.setOnClickListener(new HistoryButtonListener(this));// 点击事件

        //comment layout
        commentLayout = (LinearLayout) view.findViewById(R.id.topic_comment_layout);
        //media layout
        mediaLayout = (LinearLayout) view.findViewById(R.id.topic_media_layout);
        mediaBufferImage = (ImageView) view.findViewById(R.id.media_buffer_img);
        commentText = (TextView) view.findViewById(R.id.tv_comment);

        // loading rotate 动画
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.round_loading);
        // The buffering spinner starts rotating at once; the AudioPlayer is given this image view.
        mediaBufferImage.startAnimation(rotate);// 开启动画

        topicNumText = (TextView) view.findViewById(R.id.grespeak_first_topic_num);
        topicTitleText = (TextView) view.findViewById(R.id.grespeak_first_topic_title);
        topicImage = (ImageView) view.findViewById(R.id.grespeak_first_topic_img);
        topicCommentText = (TextView) view.findViewById(R.id.grespeak_first_topic_comment);
        mediaToggleText = (TextView) view.findViewById(R.id.media_toggle);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar_self);
        mediaTimeText = (TextView) view.findViewById(R.id.media_time);
        topicContentText = (TextView) view.findViewById(R.id.grespeak_first_topic_content);
        topicGotoText = (TextView) view.findViewById(R.id.topic_goto);
        topicGotoText.setOnClickListener(new EnterClickListener(this));// 点击事件
        // Built only after every view it controls has been looked up.
        audioHelper = new AudioPlayer(seekBar, mediaTimeText, mediaToggleText, mediaBufferImage);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        mediaToggleText.setOnClickListener(new AudioPlayClickListener(this));

        // Runs last because it toggles noNetworkLayout and speakLayout, which must already be
        // found.
        showContent();
    }

    /**
     * 判断是否有网络
     * 有：请求网络获取数据
     * 没有：提示网络错误
     */
    final void showContent() {
        // Package-private and final, so same-package listeners can call it again to retry.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            speakLayout.setVisibility(View.VISIBLE);
            loadTopic();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            speakLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created in a field initializer, so the callback keeps a reference to this fragment from
     * construction on.
     */
    private StringResponseCallback responseListener = new TopicRequestCallback(GreSpeakFirstFragment.this);

    private void loadTopic() {
        // Returns silently when the fragment is detached, since every later step needs the
        // activity.
        if (getActivity() == null)
            return;

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
        } else {

            StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl)
                    .append("/topic/topic")
                    .append("?id=" + (requestId.equals("") ? "1" : requestId));
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null,
                    new StringResponseListener(this.responseListener, this.getActivity(),
                            "/topic/topic", true));
            // Sends the user's cookie key so the server can identify the session.
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // A forced update together with a zero-second cache expiry makes each call hit the
            // network instead of a cached reply.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }

    }

    /**
     * Works out the target position while the thumb moves and seeks only when it is released;
     * AudioPlayer state 0 is treated as audio not yet ready.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        int seekPosition;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (audioHelper.state != 0) {
                // The value is in milliseconds, scaled from bar units: progress 50 of max 100 on a
                // 200000 ms track gives 100000.
                seekPosition = progress * audioHelper.mediaPlayer.getDuration() / seekBar.getMax();
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (audioHelper.state != 0) {
                audioHelper.mediaPlayer.seekTo(seekPosition);
                // Shows the time remaining, which is the duration minus the new position.
                mediaTimeText.setText(formatTime(audioHelper.mediaPlayer
                        .getDuration()
                        - audioHelper.mediaPlayer.getCurrentPosition()));
            } else {
                // While the audio is not ready, the drag is undone and the user is told it is
                // still loading.
                ToastUtils.showToast(getActivity(), R.string.loading_audio);
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss; for example 125000 gives "02:05", zero or negative gives
     * "00:00", and 6000000 gives "100:00", since minutes are not capped.
     */
    public static String formatTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 1000 / 60;
        int second = time / 1000 % 60;
        String timeTot = minute >= 10 ? String.valueOf(minute) : "0"
                + String.valueOf(minute);
        return timeTot
                + ":"
                + (second >= 10 ? String.valueOf(second) : "0"
                + String.valueOf(second));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null topic means nothing was loaded, so there is nothing to pause.
        if (topic != null) {
            audioHelper.mediaPlayer.pause();
            mediaToggleText.setBackgroundResource(R.drawable.speak_audio_start);
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled once, so a second onDestroy does nothing; this happens
        // before super.onDestroy.
        if (audioHelper != null) {
            audioHelper.release();
            audioHelper = null;
        }
        super.onDestroy();
    }
}
