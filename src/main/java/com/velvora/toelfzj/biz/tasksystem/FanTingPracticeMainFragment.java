/*
 * Runs one extensive-listening practice task. When the view is created it reads the task from the
 * activity intent, loads that task's stored questions and used time through two DAOs, chooses the
 * first unanswered question, and shows its titles and category. Tapping play fetches the
 * question's audio into one shared MediaPlayer. The flags prepared, wantPlay and lrcPending, read
 * by helper listener and handler classes that receive this fragment, decide whether a tap toggles
 * playback or fetches the audio again. A one-second timer drives progress, and lyric rows are
 * built from the question's timed lines when needed. finishTask and onDestroy store StudyTimer's
 * elapsed time plus savedTime.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_FANTING;
import com.velvora.toelfzj.Models.TaskQuestionDesc_FANTING_LRC;
import com.velvora.toelfzj.Models.TaskQuestionDesc_FANTING_LRC.QuestionLrc;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.velvora.toelfzj.views.autofittextview.AutofitTextView;
import com.velvora.toelfzj.views.lrcview_master.ILrcView;
import com.velvora.toelfzj.views.lrcview_master.LrcRow;
import com.velvora.toelfzj.views.lrcview_master.LrcView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务系统 - 泛听
 */
public class FanTingPracticeMainFragment extends Fragment implements View.OnClickListener, ILrcView.LrcViewListener,
        LrcView.OnLrcClickListener {

    /**
     * Passed as the request tag to AnswerSubmitter.submit in uploadAnswer.
     */
    private static final String TAG = FanTingPracticeMainFragment.class.getSimpleName();

    /**
     * Rebuilt from questionDesc.question_lrc each time it is filled, and cleared first so that
     * rows never pile up across taps.
     */
    private List<LrcRow> lrcRows;

    /**
     * onClick and onLrcSeeked read this to choose between toggling playback and fetching the audio
     * again; onLrcSeeked clears it before it fetches again.
     */
    boolean prepared;
    /**
     * togglePlayback sets this to true unless the player is already playing, and the result picks
     * both the icon and start versus pause.
     */
    boolean wantPlay;
    boolean paused;
    /**
     * Starts true; the first path that hands rows to lrcView sets it to false, so setLrc runs only
     * once, and onLrcSeeked ignores seeks while it is still true.
     */
    boolean lrcPending = true;
    ProgressDialog progressDialog;

    /**
     * Flipped by the language toggle and passed to lrcView.setShowCh.
     */
    private boolean showChinese = true;

    private TextView titleText;
    private View titleLine;
    private ImageView backButton;
    /**
     * A static field, so it is shared by every instance of this fragment and holds the view from
     * the most recent initViews.
     */
    public static LrcView lrcView;
    /** 中英文切换 */
    private ImageView languageToggle;
    /** 播放/停止 */
    ImageView playButton;
    /** 播放进度条 */
    public static SeekBar seekBar;
    /** 当前时间 */
    public static TextView currentTimeText;
    /** 总时间 */
    public static TextView totalTimeText;
    /** 文章摘要 */
    private RelativeLayout synopsisLayout;
    /** 文章标题和LRC */
    private RelativeLayout titleLayout;
    /** 文章签 */
    private TextView logoText;
    /** 文章标题 */
    private TextView subtitleText;

    /** 无网络提示layout */
    private LinearLayout noNetworkLayout;
    private LinearLayout wordsLayout;
    private TextView classifyText;
    private TextView titleZhText;
    private AutofitTextView titleEnText;
    private Button refreshButton;

    /**
     * Used time already stored for this task, read once at load; elapsed time is added to it
     * before each write, so the stored value keeps growing.
     */
    private long savedTime;

    /**
     * Holds the value last taken from StudyTimer; it is written back as elapsedDuration plus
     * savedTime.
     */
    private long elapsedDuration;

    /**
     * startTimer replaces this timer and its task, and stopTimer cancels both and sets them to
     * null.
     */
    private Timer timer;
    private TimerTask timerTask;

    private com.velvora.toelfzj.db.dao.TaskDetailDao taskProgressDao;
    com.velvora.toelfzj.db.dao.TaskQuestionDao questionDao;

    private TaskBean task;
    private TaskDetails taskDetails;
    private EnumTaskType taskType;
    /**
     * Kept in the order questionDao returns them; currentIndex indexes into this list.
     */
    List<TaskQuestion> questions;
    TaskQuestion currentQuestion;
    TaskQuestionDesc_FANTING_LRC questionDesc;
    TaskQuestionData_FANTING questionData;
    MediaPlayer player;

    /**
     * Counts the answered questions at the front of the list, which puts it on the first
     * unanswered one.
     */
    int currentIndex;
    int questionCount;

    /**
     * refreshHeader appends the position to this, e.g. index 1 of 4 gives the prefix followed by
     * "(2/4)".
     */
    private String titlePrefix = "泛听文章  ";
    String voiceUrl = "";
    /**
     * Set when the views are built; uploadAnswer works out the answer duration from it.
     */
    long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs and the player are created here, before onCreateView, because initViews and the
        // listeners use them.
        taskProgressDao = new com.velvora.toelfzj.db.dao.TaskDetailDao(getActivity());
        questionDao = new com.velvora.toelfzj.db.dao.TaskQuestionDao(getActivity());
        player = new MediaPlayer();
        lrcRows = new ArrayList<LrcRow>();

        // Sends call-state changes to FanTingPhoneStateListener; onDestroy removes it again with
        // LISTEN_NONE.
        final TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("task_fanting");
        MobclickAgent.onPause(getActivity());
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("task_fanting");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity can already be gone here, so the listener is removed only when getActivity
        // returns one.
        if (getActivity() != null) {
            TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Elapsed time is computed and then taken, and the stored total becomes that value plus
        // savedTime; nothing is written when task is null, e.g. when there was no network.
        StudyTimer.getInstance().computeElapsed();
        elapsedDuration = StudyTimer.getInstance().takeElapsed();
        if(getActivity() != null && taskProgressDao != null && task != null){
            taskProgressDao.updateUsedTime(""+ UserInfo.getInstance(getActivity()).userId, task.task_id, elapsedDuration + savedTime);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fanting_practice_main, container, false);
        // initViews must run first, because setupListeners calls refreshHeader, which reads the
        // fields that initViews fills.
        initViews(rootView);
        setupListeners();
        return rootView;
    }

    final void refreshHeader() {
        // The index is zero-based, so it is shown plus one, e.g. currentIndex 0 with 3 questions
        // shows "(1/3)".
        titleText.setText(titlePrefix + "(" + (currentIndex + 1) + "/" + questionCount + ")");
        // questionDesc stays null when there is no network or no stored questions, and then only
        // the counter and the zeroed time are shown.
        if (questionDesc != null) {
            titleEnText.setText(questionDesc.question_title_en);
            titleZhText.setText(questionDesc.question_title);
            logoText.setText(questionDesc.question_category);
            subtitleText.setText(questionDesc.question_title_en);
        }
        // Time labels and progress start at zero until the audio reports real values.
        totalTimeText.setText("00:00");
        currentTimeText.setText("00:00");
        seekBar.setProgress(0);
    }
    private void setupListeners() {
        refreshHeader();
        playButton.setOnClickListener(this);
        synopsisLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new FanTingSeekBarListener(this));
    }

    private void initViews(View rootView) {
        if (getActivity() != null) {
            // Both the answer duration and StudyTimer are measured from the moment the view is
            // built.
            startTime = System.currentTimeMillis();
            progressDialog = DialogUtils.createLoadingDialog(getActivity());
            StudyTimer.getInstance().markStart();

            titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
            titleLine = rootView.findViewById(R.id.title_line);
            titleLine.setVisibility(View.GONE);
            backButton = (ImageView) rootView.findViewById(R.id.navi_back_btn);
            backButton.setOnClickListener(new FanTingBackClickListener(this));
            lrcView = (LrcView) rootView.findViewById(R.id.words_list);
            lrcView.setListener(this);
            lrcView.setOnLrcClickListener(this);
            languageToggle = (ImageView) rootView.findViewById(R.id.iv_e_zh_change);
            // Kept hidden until the lyrics are first shown in the ll_info_synopsis branch, which
            // makes it visible or invisible.
            languageToggle.setVisibility(View.GONE);
            languageToggle.setOnClickListener(this);
            playButton = (ImageView) rootView.findViewById(R.id.iv_play);
            seekBar = (SeekBar) rootView.findViewById(R.id.sb_play_bar);
            currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
            totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
            synopsisLayout = (RelativeLayout) rootView.findViewById(R.id.ll_info_synopsis);
            titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
            logoText = (TextView) rootView.findViewById(R.id.tv_listening_logo);
            subtitleText = (TextView) rootView.findViewById(R.id.tv_listening_title);
            wordsLayout = (LinearLayout) rootView.findViewById(R.id.ll_words);
            wordsLayout.setOnClickListener(this);

            noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
            titleZhText = (TextView) rootView.findViewById(R.id.tv_listening_title_zh);
            titleEnText = (AutofitTextView) rootView.findViewById(R.id.tv_listening_title_en);
            classifyText = (TextView) rootView.findViewById(R.id.tv_listening_classify);
            refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener(this);

            // With no network, the no-network layout shows and nothing is loaded, so task stays
            // null and the pre-dialog is skipped.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                // Both values come from the hosting activity's intent extras.
                task = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
                taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
                if(task != null){
                    // Detail, used time and questions are all looked up by the user id as a string
                    // plus the task id.
                    taskDetails = taskProgressDao.getTaskDetail(UserInfo.getInstance(getActivity()).userId + "", task.task_id);
                    savedTime = taskProgressDao.getUsedTime(""+UserInfo.getInstance(getActivity()).userId, task.task_id);
                    questions = questionDao.getQuestions(UserInfo.getInstance(getActivity()).userId + "", task.task_id);
                    // With no questions, loading stops here: questionCount stays 0 and the
                    // pre-dialog is not shown.
                    if(questions == null || questions.size() <= 0){
                        return;
                    }
                    questionCount = questions.size();
                    // This counts only while the task status is DOING; it stops at the first
                    // question whose question_status is not 1. For any other status the first pass
                    // breaks and the index stays 0.
                    for (TaskQuestion item : questions) {
                        if (task.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())
                                && item.question_data.getIntValue("question_status") == 1) {
                            currentIndex++;
                        } else {
                            break;
                        }
                    }
                    // e.g. with 3 questions and the first two answered, currentIndex is 2, and 2+1
                    // >= 3 resets it to 0; the same happens when all 3 are answered.
                    if (currentIndex + 1 >= questionCount) {
                        currentIndex = 0;
                    }
                    currentQuestion = questions.get(currentIndex);
                    if(currentQuestion == null){
                        return;
                    }
                    // Each JSONObject is turned into a string and parsed again into its typed
                    // model.
                    questionDesc = JSONObject.parseObject(currentQuestion.question_desc.toJSONString(),
                            TaskQuestionDesc_FANTING_LRC.class);
                    questionData = JSONObject.parseObject(currentQuestion.question_data.toJSONString(),
                            TaskQuestionData_FANTING.class);
                    // startPlay and onLrcSeeked both fetch this URL.
                    voiceUrl = questionDesc.question_voice;
                }
                // The preference is keyed by the task type name and defaults to true. It is set to
                // false before the dialog opens, so the dialog appears only the first time for
                // each type.
                if (PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true)) {
                    PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
                    showPreDialog();
                }
            }
        }
    }

    private void showPreDialog() {
        if(taskType != null){
            final PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
            String[] array = getActivity().getResources().getStringArray(R.array.task_fanting_explain);
            dialog.setDataResources(
                    R.drawable.task_fanting_pre_img,
                    getString(R.string.task_fanting_title),
                    getString(R.string.task_fanting_tips, task != null ? task.need_time_in_min : Integer.valueOf(15)));
            dialog.setList(array);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Button button = (Button) dialog.findViewById(R.id.btn_gogogo);
            // The start button's listener gets this fragment and the dialog, so it can act on
            // both.
            button.setOnClickListener(new FanTingStartClickListener(this, dialog));
        }
    }

    /**
     * This is set when the object is built, so it already exists when onCreate registers it.
     */
    PhoneStateListener phoneStateListener = new FanTingPhoneStateListener(this);

    final void finishTask() {
        if (getActivity() != null && task != null) {
            int finishCount = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
            int totalCount = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
            // The first branch is for a task not yet DONE whose finish completes today's count,
            // e.g. finishCount 2 and totalCount 3, which builds a TaskFinishDialog.
            if (!task.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) && ((finishCount + 1) == totalCount)) {
                TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, task.task_type, task.task_id);
                // The elapsed time is taken and stored before it is submitted, so the sum read
                // below includes this session.
                elapsedDuration = StudyTimer.getInstance().takeElapsed();
                if(getActivity() != null && taskProgressDao != null){
                    taskProgressDao.updateUsedTime(""+UserInfo.getInstance(getActivity()).userId, task.task_id, elapsedDuration + savedTime);
                }

                // The reported time is elapsedDuration + savedTime turned into a string.
                TaskRequests.submitTaskComplete(getActivity(), FanTingPracticeMainFragment.class.getName(), task.task_id, (elapsedDuration + savedTime) + "");

                // The shown time is the stored sum for the user, which holds this session's time.
                dialog.setFinishTime(taskProgressDao.sumUsedTime(""+UserInfo.getInstance(getActivity()).userId));
                dialog.getTaskCorrentRate();
            } else {
                // Otherwise the count is raised locally. The time is stored and submitted only
                // when it is still short of the total, e.g. 0 of 3 becomes 1, which differs from
                // 3.
                finishCount = finishCount + 1;
                if (finishCount != totalCount) {
                    elapsedDuration = StudyTimer.getInstance().takeElapsed();
                    if(getActivity() != null && taskProgressDao != null){
                        taskProgressDao.updateUsedTime(""+UserInfo.getInstance(getActivity()).userId, task.task_id, elapsedDuration + savedTime);
                    }
                    TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), task.task_id,
                            (elapsedDuration + savedTime) + "");
                }
                // In this branch the non-main activities are closed whether or not anything was
                // submitted.
                ActivityStack.getInstance().finishNonMainActivities();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                EventTracker.onEvent(getActivity(), "task_fanting_playOrPause");
                // Before prepared is set, a tap shows the loading animation and fetches and
                // prepares the audio through startPlay.
                if (prepared) {
                    togglePlayback();
                } else {
                    // The loading icon keeps spinning until the prepared listener handles the
                    // prepared audio.
                    playButton.setImageResource(R.drawable.play_load);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
                    playButton.startAnimation(animation);
                    startPlay();
                }
                break;
            case R.id.iv_e_zh_change:
                // Each tap flips the flag, redraws lrcView and shows the icon for the new mode.
                if(showChinese){
                    showChinese = false;
                    lrcView.setShowCh(showChinese);
                    lrcView.invalidate();
                    languageToggle.setImageResource(R.drawable.en_show);
                }else{
                    showChinese = true;
                    lrcView.setShowCh(showChinese);
                    lrcView.invalidate();
                    languageToggle.setImageResource(R.drawable.en_zh_show);
                }
                break;
            case R.id.ll_words:
                EventTracker.onEvent(getActivity(), "task_fanting_hide");
                // Collapses to the synopsis, hiding both the title block and the lyrics, just as
                // onPlayClick does.
                synopsisLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                lrcView.setVisibility(View.GONE);
                break;
            case R.id.ll_info_synopsis:
                EventTracker.onEvent(getActivity(), "task_fanting_lookText");
                synopsisLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                lrcView.setVisibility(View.VISIBLE);
                // The rows are rebuilt on every tap, but lrcView gets them only while lrcPending
                // is true.
                if(questionDesc != null && questionDesc.question_lrc != null){
                    lrcRows.clear();
                    List<QuestionLrc> lrc = questionDesc.question_lrc;
                    for (int i = 0; i < lrc.size(); i++) {
                        LrcRow lrcRow = new LrcRow();
                        lrcRow.setContent(lrc.get(i).lrc_en);
                        lrcRow.setContentCh(lrc.get(i).lrc_ch);
                        lrcRow.setTime(parseTimeToMillis(lrc.get(i).lrc_time + ""));
                        lrcRow.setStrTime(formatTime((int) parseTimeToMillis(lrc.get(i).lrc_time + "")));
                        lrcRows.add(lrcRow);
                    }
                    if(lrcPending){
                        lrcPending = false;
                        // When the first row has no Chinese text, the language toggle is made
                        // invisible; only the first row is checked.
                        if(lrcRows.size()!=0 && TextUtils.isEmpty(lrcRows.get(0).contentCh)){ //判断是否有中文内容
                            languageToggle.setVisibility(View.INVISIBLE);
                        }else{
                            languageToggle.setVisibility(View.VISIBLE);
                        }
                        lrcView.setLrc(lrcRows);
                    }
                }
                break;
            case R.id.btn_refresh:
                // This only shows or hides the no-network layout again; no task data is reloaded
                // here.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getActivity(), R.string.network_error);
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private StringResponseCallback uploadCallback = new FanTingRequestCallback(this);

    final void uploadAnswer() {
        // uploadAnswer does nothing unless a question was loaded.
        if (questionData != null && currentQuestion != null && questionDao != null) {
            // Status 1 is the value that the index loop in initViews counts as answered the next
            // time the task opens.
            questionData.question_status = 1;
            questionData.question_id = currentQuestion.question_id;
            questionData.task_id = currentQuestion.task_id;
            // Whole seconds since the view was built, e.g. 95400 ms gives "95".
            questionData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
            // The updated data is written back onto the question as JSON, and that JSON is what
            // gets submitted.
            currentQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
            AnswerSubmitter.submit(getActivity(), currentQuestion.question_data, uploadCallback, TAG);
        }
    }

    final void startPlay() {
        try {
            // The prepared listener is attached after the fetch call. Any exception is logged and
            // shows a network-error toast.
            MediaFetcher.playAudio(getActivity(), voiceUrl, player);
            player.setOnPreparedListener(new FanTingMediaPreparedListener(this));
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtils.showToast(getActivity(), R.string.network_error);
        }
    }

    final void togglePlayback() {
        wantPlay = true;
        if (player != null && player.isPlaying()) {
            wantPlay = false;
        }
        // The icon changes before start or pause, so it shows the new state.
        updatePlayIcon(wantPlay);
        if (wantPlay) {
            // Progress ticks run only while the audio plays.
            player.start();
            startTimer();
        } else {
            player.pause();
            stopTimer();
        }
        // If the lyrics are visible and were never loaded, they are built here just as in the
        // ll_info_synopsis branch, and lrcPending is cleared.
        if (lrcView.getVisibility() == View.VISIBLE && lrcPending) {
            lrcPending = false;
            List<QuestionLrc> lrc = questionDesc.question_lrc;
            lrcRows.clear();
            for (int i = 0; i < lrc.size(); i++) {
                LrcRow lrcRow = new LrcRow();
                lrcRow.setContent(lrc.get(i).lrc_en);
                lrcRow.setContentCh(lrc.get(i).lrc_ch);
                lrcRow.setTime(parseTimeToMillis(lrc.get(i).lrc_time + ""));
                lrcRow.setStrTime(formatTime((int) parseTimeToMillis(lrc.get(i).lrc_time + "")));
                lrcRows.add(lrcRow);
            }
            lrcView.setLrc(lrcRows);
        }
    }

    void updatePlayIcon(boolean play) {
        if (play) {
            // The pause icon means the audio is playing, so the button offers to pause it.
            playButton.setImageResource(R.drawable.listening_pause);
        } else {
            playButton.setImageResource(R.drawable.listening_play);
        }
    }

    final void stopTimer() {
        // Both are nulled after being cancelled, so the method can be called again with nothing to
        // cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    final void startTimer() {
        // Any earlier timer is cancelled first, so at most one ProgressTimerTask runs at a time.
        stopTimer();
        timerTask = new ProgressTimerTask(this);
        timer = new Timer();
        // The task runs at once and then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public void release() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Message 0 is removed from the handler before the player is stopped and released.
        handler.removeMessages(0);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * ProgressHandler receives this fragment, and release removes its message 0.
     */
    Handler handler = new ProgressHandler(this);

    /**
     * FanTingCompletionListener receives this fragment.
     */
    MediaPlayer.OnCompletionListener completionListener = new FanTingCompletionListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped before the player is released, and the player is then set to null,
        // which the null checks in release and onLrcSeeked test for.
        stopTimer();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Dots become colons. The first part counts as seconds times 1000 and the second part is added
     * as is, e.g. "12.345" gives 12345 and "7" gives 7000. A part that is not a number throws
     * NumberFormatException.
     */
    private static long parseTimeToMillis(String time) {
        long totalTime = 0;
        time = time.replace('.', ':');
        String[] items = time.split(":");
        if (items.length >= 2) {
            totalTime += Integer.valueOf(items[0]) * 1000;
            totalTime += Integer.valueOf(items[1]);
        } else if (items.length == 1) {
            totalTime += Integer.valueOf(items[0]) * 1000;
        }
        return totalTime;
    }

    /**
     * @param milli
     *            total milliseconds
     */
    public static String formatTime(int milli) {
        // e.g. 125000 ms is 125 s, shown as "02:05". Minutes are not wrapped at 60, so 3700000 ms
        // shows "61:40".
        int totalSeconds = milli / 1000;
        int totalMinutes = totalSeconds / 60;

        int seconds = totalSeconds % 60;

        String resMinutes = totalMinutes < 10 ? "0" + totalMinutes : totalMinutes + "";
        String resSeconds = seconds < 10 ? "0" + seconds : seconds + "";

        return resMinutes + ":" + resSeconds;
    }

    @Override
    public void onPlayClick() {
        // Collapses to the synopsis, just like a tap on ll_words.
        EventTracker.onEvent(getActivity(), "task_fanting_hide");
        synopsisLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        lrcView.setVisibility(View.GONE);
    }

    @Override
    public void onLrcSeeked(int newPosition, LrcRow row) {
        EventTracker.onEvent(getActivity(), "task_fanting_afterScroll");
        if (player != null) {
            if (player.isPlaying()) {
                // While audio plays, seeks take effect only after the lyrics have been loaded.
                if (!lrcPending) {
                    player.seekTo((int) row.time);
                }
            } else {
                // When stopped with prepared set, prepared is cleared and the audio is fetched
                // again. FanTingLrcPreparedListener receives the tapped row.
                if (prepared) {
                    try {
                        // Clearing prepared first means a play tap during the fetch takes the
                        // loading path instead of toggling.
                        prepared = false;
                        /** 加载时播放按钮以及动画 */
                        playButton.setImageResource(R.drawable.play_load);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
                        playButton.startAnimation(animation);

                        MediaFetcher.playAudio(getActivity(), voiceUrl, player);
                        // FanTingLrcPreparedListener receives the tapped row, so the new playback
                        // can start from that row's time.
                        player.setOnPreparedListener(new FanTingLrcPreparedListener(this, row));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!lrcPending) {
                        // When not prepared, the player is started and moved to the row's time,
                        // and the pause icon is shown.
                        player.start();
                        player.seekTo((int) row.time);
                        playButton.setImageResource(R.drawable.listening_pause);
                    }
                }
            }
        }
    }
}
