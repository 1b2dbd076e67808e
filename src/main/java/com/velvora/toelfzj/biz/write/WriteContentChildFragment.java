/*
 * Renders one writing question from a WriteContentBean and plays its audio with a single
 * MediaPlayer. showContent fills the article, question label and question text, and unless told to
 * keep playback it resets the player and starts an asynchronous prepare through playAudio.
 * onPrepared then enables the play button and sizes the seek bar, and togglePlay starts or pauses
 * the track while queuing or clearing message 1111 on the handler. The answer toggle swaps the
 * article and audio bar for the idea text, and calls showContent again with playback kept to
 * switch back.
 */
package com.velvora.toelfzj.biz.write;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.toelfzj.Models.WriteContentBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.OriginFulllDialog;

/**
 * Shows one writing question: the article, the audio with its play bar, the question, and a toggle
 * to the answer idea. Owns its MediaPlayer from onCreate until release() or onDestroy; after
 * either the player field is null.
 */
public class WriteContentChildFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    //-----顶部Header相关
    private RelativeLayout tpoLayout;
    private TextView tpoNumText;// Tpo题目
    private ImageView originToggle1;// 原文展开按钮
    private ImageView originToggle2;// 原文展开按钮2

    private ScrollView scrollParent;
    //-----原文内容及听力控制条相关
    private InnerScrollView innerScroll;// 添加滚动
    private TextView contentText;// 原文
    private LinearLayout contentHint;// 阅读小字提醒
    private LinearLayout voiceLayout;
    private TextView voiceHint;// 音频小字提醒
    private TextView questionZongheText;// 综合写作题目
    private TextView questionDuliText;// 独立写作
    private TextView questionText;// 题目
    //-----查看答题思路
    private LinearLayout lookAnswerLayout;
    private ImageView lookAnswerIcon;
    private TextView lookAnswerText;//答题思路
    private ImageView noIdeaIcon;//暂无答题思路
    private TextView noIdeaText;//暂无答题思路
    //-----音频监听
    private ImageView playOrPauseButton;
    /**
     * Package-visible, like mediaPlayer, handler and updatePlayTime; once the player is prepared
     * its maximum is the track length in milliseconds.
     */
    SeekBar playBar;
    private TextView playTimeText;
    MediaPlayer mediaPlayer;
    /**
     * Message 1111 is sent when playback starts and removed on pause, completion, a new question
     * and onDestroy; removing before sending keeps at most one queued.
     */
    Handler handler = new SeekBarHandler(this);
    /**
     * False from the start of playAudio until onPrepared; togglePlay does nothing while it is
     * false, so taps during loading are ignored.
     */
    private boolean prepared;

    /**
     * When true, the question label follows fromType from the arguments instead of the type passed
     * to showContent.
     */
    private boolean isZhenti;
    private WriteContentBean duliBean;
    /**
     * The bean last shown, kept with currentType so the answer toggle can show the same question
     * again.
     */
    private WriteContentBean currentBean;
    private int currentType;//综合写作：0，独立写作：1
    /**
     * Static, so one value is shared by every instance of this fragment; showContent sets it back
     * to 0 and the answer toggle flips it.
     */
    private static int lookAnswerState = 0;//0表示当前显示原文；1表示当前显示答题思路。
    private int fromType;//综合写作：0，独立写作：1

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists and reused for every question through reset in
        // showContent.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_write_content_child, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent sets these arguments when it creates the child; a key that was not put keeps
        // the default, false for isZhenti and 0 for fromType.
        if (getArguments() != null) {
            duliBean = (WriteContentBean) getArguments().getSerializable("duliBean");
            isZhenti = getArguments().getBoolean("isZhenti");
            fromType = getArguments().getInt("fromType");
        }

        //-----顶部Header相关
        tpoLayout = (RelativeLayout) view.findViewById(R.id.rl_tpo);
        tpoNumText = (TextView) view.findViewById(R.id.tv_tpo_num);
        originToggle1 = (ImageView) view.findViewById(R.id.iv_top_original_toggle1);
        originToggle2 = (ImageView) view.findViewById(R.id.iv_top_original_toggle2);
        originToggle1.setOnClickListener(this);
        originToggle2.setOnClickListener(this);

        scrollParent = (ScrollView) view.findViewById(R.id.sv_parent);
        //-----原文内容及听力控制条相关
        innerScroll = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        // Gives the inner scroll view the outer ScrollView it is nested in.
        innerScroll.parentScrollView = scrollParent;
        contentText = (TextView) view.findViewById(R.id.tv_content);
        contentHint = (LinearLayout) view.findViewById(R.id.ll_content_hint);
        voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
        voiceHint = (TextView) view.findViewById(R.id.tv_voice_hint);
        questionZongheText = (TextView) view.findViewById(R.id.tv_question_zonghe);
        questionDuliText = (TextView) view.findViewById(R.id.tv_question_duli);
        questionText = (TextView) view.findViewById(R.id.tv_question);
        //-----查看答题思路
        lookAnswerLayout = (LinearLayout) view.findViewById(R.id.ll_lookAnswer);
        lookAnswerLayout.setOnClickListener(this);
        lookAnswerIcon = (ImageView) view.findViewById(R.id.iv_lookAnswer);
        lookAnswerText = (TextView) view.findViewById(R.id.tv_lookAnswer);
        noIdeaIcon = (ImageView) view.findViewById(R.id.iv_no_idea);
        noIdeaText = (TextView) view.findViewById(R.id.tv_no_idea);
        //-----音频监听
        playOrPauseButton = (ImageView) view.findViewById(R.id.iv_playOrPause);
        playOrPauseButton.setOnClickListener(this);
        playBar = (SeekBar) view.findViewById(R.id.sb_play_bar);
        playTimeText = (TextView) view.findViewById(R.id.tv_play_time);

        // Only the independent child of a full set receives duliBean; it is shown at once with
        // type 2, which leaves the set header alone and loads the audio.
        if (duliBean != null) {
            showContent(duliBean, 2, false);
        }
    }

    /**
     * Always resets the answer toggle to its question state, then fills the views for a non-null
     * bean; a null bean changes nothing else. type is 0 or 1 for single questions and 2 for a full
     * set. isSwitchToBean true keeps the loaded audio and its position, which is how the answer
     * view switches back.
     */
    public void showContent(WriteContentBean bean, int type, boolean isSwitchToBean) {

        lookAnswerState = 0;
        lookAnswerIcon.setImageResource(R.drawable.write_answer);
        lookAnswerText.setText("查看答题思路");

        if (bean != null) {
            currentBean = bean;
            currentType = type;

            // Any type other than 2 shows the set name header and hides the second full-text
            // toggle.
            if (type != 2) {
                tpoLayout.setVisibility(View.VISIBLE);
                tpoNumText.setText(bean.tpo_name);
                originToggle2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.audio)) {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceHint.setVisibility(View.VISIBLE);

                // A new question first stops the old one: pause if playing, drop the queued
                // message, and zero the bar and the time text.
                if (!isSwitchToBean) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    handler.removeMessages(1111);
                    playBar.setProgress(0);
                    playTimeText.setText("00:00");

                    // MediaPlayer accepts setDataSource only in its idle state, so reset is needed
                    // before loading a new path into a used player.
                    mediaPlayer.reset();
                    playAudio(bean.audio);
                }
            }

            if (!TextUtils.isEmpty(bean.article)) {
                innerScroll.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                contentHint.setVisibility(View.VISIBLE);

                // article and question hold HTML and are rendered through Html.fromHtml.
                contentText.setText(Html.fromHtml(bean.article));
                originToggle1.setVisibility(View.VISIBLE);
            } else {
                originToggle1.setVisibility(View.GONE);
            }
            // For a full set the label follows fromType, the tab the child sits in; otherwise it
            // follows type. Example: a single independent question comes with isZhenti false and
            // type 1, so the integrated label is hidden and the independent one reads "问题：".
            if (isZhenti){
                if (fromType==0){
                    questionZongheText.setVisibility(View.VISIBLE);
                    questionDuliText.setVisibility(View.GONE);
                }else if (fromType==1){
                    questionZongheText.setVisibility(View.GONE);
                    questionDuliText.setVisibility(View.VISIBLE);
                    questionDuliText.setText("问题：");
                }
            }else {
                if (type==0){
                    questionZongheText.setVisibility(View.VISIBLE);
                    questionDuliText.setVisibility(View.GONE);
                }else if (type==1){
                    questionZongheText.setVisibility(View.GONE);
                    questionDuliText.setVisibility(View.VISIBLE);
                    questionDuliText.setText("问题：");
                }
            }
            if (!TextUtils.isEmpty(bean.question)) {
                questionText.setVisibility(View.VISIBLE);
                questionText.setText(Html.fromHtml(bean.question));
            }
            lookAnswerLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_original_toggle1:
            case R.id.iv_top_original_toggle2:
                // The dialog receives the text as rendered in contentText, so HTML tags are
                // already gone.
                OriginFulllDialog dlg = new OriginFulllDialog(getActivity(), R.style.customDialog_dimEnabled_false);
                dlg.toShow(contentText.getText().toString());
                break;
            case R.id.iv_playOrPause:
                togglePlay();
                break;
            case R.id.ll_lookAnswer:
                // Switching to the idea hides the audio bar but does not pause playback, so a
                // playing track keeps going.
                if (lookAnswerState == 0) {//显示原文切换到显示答题思路
                    lookAnswerState = 1;
                    lookAnswerIcon.setImageResource(R.drawable.write_content);
                    lookAnswerText.setText("查看原题");
                    innerScroll.setVisibility(View.GONE);
                    contentText.setVisibility(View.GONE);
                    contentHint.setVisibility(View.GONE);
                    questionZongheText.setVisibility(View.GONE);
                    questionDuliText.setVisibility(View.VISIBLE);
                    questionDuliText.setText("答题思路：");
                    voiceLayout.setVisibility(View.GONE);
                    voiceHint.setVisibility(View.GONE);
                    questionText.setVisibility(View.VISIBLE);
                    // With no idea, both the label and the text are cleared so only the
                    // placeholder icon and message remain; with no bean at all, only the layout
                    // changes.
                    if (currentBean != null) {
                        //暂无答题思路
                        if (TextUtils.isEmpty(currentBean.idea)) {
                            questionDuliText.setText("");
                            questionText.setText("");
                            noIdeaIcon.setVisibility(View.VISIBLE);
                            noIdeaText.setVisibility(View.VISIBLE);
                        } else {//有答题思路
                            noIdeaIcon.setVisibility(View.GONE);
                            noIdeaText.setVisibility(View.GONE);
                            questionText.setText(Html.fromHtml(currentBean.idea));
                        }
                    }
                } else if (lookAnswerState == 1) {//显示答题思路切换到显示原文
                    noIdeaIcon.setVisibility(View.GONE);
                    noIdeaText.setVisibility(View.GONE);
                    // Re-runs showContent with the stored bean and type; true keeps the audio and
                    // its position instead of reloading, and the audio bar shows again when the
                    // bean has audio.
                    showContent(currentBean, currentType, true);
                }
                break;
        }
    }

    /**
     * Puts the button into a disabled loading state with a spinning animation, then prepares path
     * asynchronously; onPrepared undoes the loading state. If setDataSource or prepareAsync
     * throws, the exception is logged, prepared stays false and the button stays disabled.
     */
    private void playAudio(String path) {
        try {
            prepared = false;
            playOrPauseButton.setEnabled(false);
            playOrPauseButton.setImageResource(R.drawable.play_load);
            Animation play_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
            playOrPauseButton.startAnimation(play_animation);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Sets the seek bar range from getDuration, in milliseconds, and restores the play icon
     * without starting playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        playOrPauseButton.setEnabled(true);
        int musicLen = mediaPlayer.getDuration();
        playBar.setMax(musicLen);
        LogUtil.logDebug("准备完毕,可以播放了,不自动播放");
        playOrPauseButton.clearAnimation();
        playOrPauseButton.setImageResource(R.drawable.listening_play);
    }

    /**
     * 播放或暂停
     */
    private void togglePlay() {
        if (prepared) {
            // play is true when the track is not playing; the icon changes first, so a started
            // track shows the pause icon.
            boolean play = mediaPlayer == null || !mediaPlayer.isPlaying();
            updatePlayIcon(play);
            if (play) {
                mediaPlayer.start();
                handler.removeMessages(1111);
                // Removing first keeps repeated taps from queuing several 1111 messages.
                handler.sendEmptyMessage(1111);
            } else {
                mediaPlayer.pause();
                handler.removeMessages(1111);
            }
        }
    }

    /**
     * Called by the parent before the independent tab is shown; does nothing when the track is not
     * playing.
     */
    public void pauseIfPlaying() {
        if (mediaPlayer.isPlaying()) {
            boolean play = false;
            updatePlayIcon(play);
            mediaPlayer.pause();
            handler.removeMessages(1111);
        }
    }

    /**
     * play true shows the pause icon and false the play icon, so the button offers the opposite of
     * the current state.
     */
    private void updatePlayIcon(boolean play) {
        if (play) {
            playOrPauseButton.setImageResource(R.drawable.listening_pause);
        } else {
            playOrPauseButton.setImageResource(R.drawable.listening_play);
        }
    }

    /**
     * Writes the position, formatted by StringUtils.formatTime, into the time label;
     * package-visible, with no caller in this class.
     */
    void updatePlayTime(int currentPosition) {
        playTimeText.setText(StringUtils.formatTime(currentPosition));
    }

    /**
     * When the track ends, the queued message is dropped and the play icon returns; the bar and
     * the time keep their last values.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeMessages(1111);
        boolean play = false;
        updatePlayIcon(play);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // which drops the message and resets the icon.
        return false;
    }


    /**
     * Releases the player when the fragment goes without goBack (system back, rotation).
     */
    @Override
    public void onDestroy() {
        handler.removeMessages(1111);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Stops and releases the player and nulls the field, so a later onDestroy finds null and skips
     * a second release; the parent calls this from goBack before finishing the activity.
     */
    public void release() {
        handler.removeMessages(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
