/*
 * Runs a listening-practice session for one paragraph: the paragraph id comes from the host
 * activity's intent, and its questions are loaded from QuestionDao. Each question is shown in turn
 * with optional audio and with radio buttons or check boxes built from its JSON answer list. The
 * "next" button is handled by onClick, which advances questionIndex and calls submitAnswer.
 * submitAnswer grades the question still held in currentQuestion, records it in answerLog and
 * calls showQuestion to display the question at the new index. Once the index passes the last
 * question, showReport stores answerLog as an OsrBean through OsrDao and opens the report screen.
 * The MediaPlayer, the answer views and the per-question state fields are shared by all of these
 * methods.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.Models.ExerciseDownloadLog;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.QuestionDao;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.google.gson.Gson;
import com.mozillaonline.providers.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import easy.core.Decryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听力备考模式Fragment
 */
public class ExamListeningPracticeFragment extends Fragment implements View.OnClickListener, MapResponseCallback {
    private static final String TAG = ExamListeningPracticeFragment.class.getSimpleName();

     /**
      * Set to the host activity in onCreate; it is used for registering the receiver, the DAOs,
      * the analytics calls and inflating views.
      */
     Context context; // 上下文对象
     /**
      * One inflated option row per entry of the current question's answer JSON, in the same order,
      * so that submitAnswer can look up row i for answer i; each row's tag is its answer map.
      */
     List<View> answerViews = new ArrayList<>(); // 答案控件列表
     private QuestionDao questionDao;
     /**
      * Questions of the paragraph in display order; questionIndex indexes into this list, and the
      * graded state is stored back on its items for the report.
      */
     private List<BaseDataBookQuestions> questions; // 题目数据

    /**
     * 排序题中用户选择的顺序
     */
     ArrayList<Integer> sortedSelection;
    /**
     * 当前题目的数据对象
     */
     BaseDataBookQuestions currentQuestion;

     /**
      * Reset on each resume and each time a question is shown, then written as start_time of that
      * question's log entry.
      */
     private String startTime; // 页面开始时间

     /**
      * A single player that is reused for every question; showQuestion resets it before loading
      * new audio, and onDestroy releases it.
      */
     MediaPlayer mediaPlayer; // 音频播放器对象
     ImageView speakIcon; // 播放图标
     AnimationDrawable speakAnimation; // 播放动画
     LinearLayout restartLayout; // 重听布局
     /**
      * Set to true when prepared audio starts and to false when playback completes.
      */
     boolean isListening = false; // 是否正在听音频题目
     /**
      * 进度提示文字
      */
     private TextView progressText;

     /**
      * Built in onCreate and queried once by loadDownloadStatus for the stored downloadId.
      */
     private DownloadManager downloadManager; //下载管理者
     /**
      * Zero means no download is recorded for the paragraph, in which case loadDownloadStatus does
      * nothing.
      */
     private long downloadId; //下载id
     /**
      * Set only by loadDownloadStatus: the local file name when the download succeeded, otherwise
      * an empty string.
      */
     private String filePath; //文件存储地址

    /**
     * 题目排序布局
     */
     private LinearLayout sortLayout;

     /**
      * Holds one numbered TextView per answer, and only for sort questions (structure 4); it is
      * cleared for every question.
      */
     LinearLayout sortNumLayout;
    /**
     * 答案布局父布局,用于存放答案View对象
     */
     private LinearLayout answersContainer;

     Button nextButton; // "下一题"Button
     private Button lastButton; // "上一题"Button

    /**
     * 题目描述TextView
     */
     private TextView questionDesc;
     private ScrollView scrollView;

     /**
      * True when the current question has more than one correct answer; it selects check boxes
      * over radio buttons and tells submitAnswer which button id to read.
      */
     private boolean multiSelect;

    private int userId;
     private OsrDao osrDao;
     /**
      * One entry per answered question id, each holding question_id, start_time, finish_time and
      * is_right as strings; saveRecord stores it.
      */
     private List<Map<String, Object>> answerLog = new ArrayList<>();
     private String paragraphId;

     private int questionIndex; // 当前题目的index

     /**
      * Becomes true only after the in-fragment result layout is shown; showQuestion clears it and
      * showQuitDialog checks it.
      */
     private boolean finished;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver logoutReceiver = new FinishReceiver(ExamListeningPracticeFragment.this);

    /**
     * Unregisters the receiver and releases the player; the field is nulled so that later null
     * checks skip the released instance.
     */
    @Override
    public void onDestroy() {
        context.unregisterReceiver(logoutReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        questionDao = new QuestionDao(context);
        osrDao = new OsrDao(context);
        // Registration happens against the activity context and is matched by the
        // unregisterReceiver call in onDestroy.
        context.registerReceiver(logoutReceiver, new IntentFilter("com.velvora.toelfzj.LOGOUT_ACTION"));

        // 初始化播放动画
        speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());

        // Created once here; showQuestion only resets it and gives it a new data source.
        mediaPlayer = new MediaPlayer();
        // On completion the speaker icon returns to its first frame and the replay layout is
        // re-enabled; showQuestion disables that layout while audio is loading.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateSpeakAnimation(false);
                isListening = false;
                restartLayout.setEnabled(true);
            }
        });

        // The download id is looked up via a key kept in a preferences file, and
        // loadDownloadStatus uses it after the view is created.
        downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        String downloadIdFlag = PrefsUtil.getStringInFile(context, "add_paragraph_id_download_file", "paragraph_id_download_key", "");
        downloadId = ExerciseDownloadLog.getDownloadIdById(context, downloadIdFlag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_exam_listening_practice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = UserInfo.getInstance(context).userId;
        // Assumes the activity intent carries extras with a paragraphId string; with no extras the
        // call to getString fails.
        paragraphId = getActivity().getIntent().getExtras().getString("paragraphId");
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new PauseClickListener(this));
        TextView naviTitleText = (TextView) view.findViewById(R.id.navi_title_text);
        naviTitleText.setText(R.string.listening_content_title);

        progressText = (TextView) view.findViewById(R.id.tv_progress);

        answersContainer = (LinearLayout) view.findViewById(R.id.answers_container_layout);
        questionDesc = (TextView) view.findViewById(R.id.question_desc);
        scrollView = (ScrollView) view.findViewById(R.id.practice_scrollview);

        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        sortLayout = (LinearLayout) view.findViewById(R.id.ll_sort);
        sortNumLayout = (LinearLayout) view.findViewById(R.id.ll_sort_num);
        restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
        restartLayout.setOnClickListener(new ReListenClickListener(this));

        // Relies on downloadId, which is set in onCreate, so it must run after onCreate.
        loadDownloadStatus();

        questions = new ArrayList<>();
        // The ArrayList created on the line above is replaced straight away by the DAO result,
        // which may be null; showQuestion and showReport check for null.
        questions = questionDao.queryByParagraphId(paragraphId);

        lastButton = (Button) view.findViewById(R.id.btn_the_last);
        nextButton = (Button) view.findViewById(R.id.btn_the_next);
        // The previous button is hidden and gets no click listener here, so the session only moves
        // forward.
        lastButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);
        // Shows the question at index 0, since questionIndex starts at zero.
        showQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("learning_page"); //统计页面
        MobclickAgent.onResume(context); //统计时长
        // Restarts the timer after a pause, so the time spent away is not counted in the current
        // question's start_time.
        startTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("learning_page");
        MobclickAgent.onPause(context);
    }

    /**
     * 切换播放图标
     */
    final void updateSpeakAnimation(boolean showAnim) {
        // With no current question or an empty audio URL, the replay layout is hidden and the
        // animation is left unchanged.
        if (currentQuestion != null && !TextUtils.isEmpty(currentQuestion.re_audio_url)) {
            restartLayout.setVisibility(View.VISIBLE);
        } else {
            restartLayout.setVisibility(View.GONE);
            return;
        }

        if (showAnim) {
            speakAnimation.start();
        } else {
            // Stopping alone leaves the animation on its current frame; selecting frame 0 resets
            // the icon to its idle image.
            speakAnimation.stop();
            speakAnimation.selectDrawable(0);
        }
    }

    /**
     * 加载下载状态
     */
    private void loadDownloadStatus() {
        // Reads the first matching row of the download provider and maps its status to filePath: a
        // successful download gives the local file name, and paused, pending, failed or running
        // give an empty string.
        if (downloadId != 0) {
            DownloadInfo fileInfo = new DownloadInfo();
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                int status = cursor.getColumnIndex("status");
                int uri = cursor.getColumnIndex("uri");
                int size = cursor.getColumnIndex("total_size");
                int dSize = cursor.getColumnIndex("bytes_so_far");
                int lUri = cursor.getColumnIndex("local_uri");
                int lFilename = cursor.getColumnIndex("local_filename");
                if (cursor.moveToNext()) {
                    fileInfo.setStatus(cursor.getInt(status));
                    fileInfo.setUri(cursor.getString(uri));
                    fileInfo.setTotalSize(cursor.getLong(size));
                    fileInfo.setDownloadedSize(cursor.getLong(dSize));
                    fileInfo.setLocalUri(cursor.getString(lUri));
                    fileInfo.setLocalFilename(cursor.getString(lFilename));
                }
                if (fileInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    filePath = fileInfo.getLocalFilename();
                } else if (fileInfo.getStatus() == DownloadManager.STATUS_PAUSED || fileInfo.getStatus() == DownloadManager.STATUS_PENDING) {
                    filePath = "";
                } else if (fileInfo.getStatus() == DownloadManager.STATUS_FAILED) {
                    filePath = "";
                } else if (fileInfo.getStatus() == DownloadManager.STATUS_RUNNING) {
                    filePath = "";
                }
            }
        }
    }

    /**
     * Reads questionIndex, which the caller has already moved, and either builds that question's
     * views or calls showReport once the index reaches questions.size(). Example with 3 questions:
     * index 2 labels the button as the check action, and index 3 opens the report.
     */
    private void showQuestion() {
        finished = false;

        startTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"); // 题目开始时间

        if (questions == null) {
            return;
        }

        // The next button starts disabled for every question; it is enabled further down only when
        // the question already has a stored selection.
        if (questionIndex == 0) {
            nextButton.setEnabled(false);
            nextButton.setText(R.string.the_next);
        } else if (questionIndex <= questions.size() - 1) {
            nextButton.setEnabled(false);

            if (questionIndex == questions.size() - 1) {
                nextButton.setText(R.string.exam_exercise_check);
            } else {
                nextButton.setText(R.string.the_next);
            }
        }

        // 如果当前题目索引越界, 显示结果页面
        if (questionIndex >= questions.size()) {
            // Returns right away, so no views are rebuilt after the report starts.
            showReport();
            return;
        }

        // 设置进度提示
        progressText.setText("(" + (questionIndex + 1) + "/" + questions.size() + ")");

        //取到当前题目
        currentQuestion = null;
        if (questionIndex <= questions.size()) {
            currentQuestion = questions.get(questionIndex);
        }

        updateSpeakAnimation(false);

        if (currentQuestion == null) {
            return;
        }

        String questionId = currentQuestion.paragraph_id + "";
        // Nothing is built for a question with empty text: the option views and the audio of the
        // previous question are left in place.
        if (!TextUtils.isEmpty(currentQuestion.question)) {
            Spanned fromHtml = Html.fromHtml(currentQuestion.question);
            // When is_epo is "1", the question text goes through HTML parsing, then decryption,
            // then HTML parsing again; otherwise it is parsed as HTML twice.
            if ("1".equals(currentQuestion.is_epo + "")) {
                questionDesc.setText(Html.fromHtml(Decryption.instance().decrypt(fromHtml + "")));
            } else {
                questionDesc.setText(Html.fromHtml(fromHtml + ""));
            }

            try {
                // Audio loads only when the question has a URL; otherwise the player keeps its
                // previous state, and updateSpeakAnimation has already hidden the replay layout.
                if (!TextUtils.isEmpty(currentQuestion.re_audio_url)) {
                    // 重置播放器
                    if (mediaPlayer != null) {
                        // reset puts the player back into the idle state, which setDataSource
                        // needs for a second and later question.
                        mediaPlayer.reset();
                    }
                    // Replay stays disabled until the completion listener in onCreate enables it
                    // again.
                    restartLayout.setEnabled(false);
                    System.out.println("path:" + currentQuestion.re_audio_url);
                    mediaPlayer.setDataSource(currentQuestion.re_audio_url);
                    // Preparing happens asynchronously; playback and the animation start in
                    // onPrepared, and any exception from setting the source is only logged.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            updateSpeakAnimation(true);
                            mediaPlayer.start();
                            isListening = true;
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            String mAnswers = currentQuestion.answers;
            // The answer JSON must parse to a list of maps with a boolean is_right, a select_num
            // string and a selection_text string; a missing is_right fails on unboxing.
            List<Map<String, Object>> listMap = new Gson().fromJson(mAnswers, new ListeningAnswersTypeToken(this).getType());

            multiSelect = false;
            int correctCount = 0;
            // Stops at the second correct answer. Example: is_right values true, false, true reach
            // a count of 2 on the third item, so check boxes are used; a single true keeps radio
            // buttons.
            for (Map<String, Object> answer : listMap) {
                boolean isRight = (boolean) answer.get("is_right");
                if (isRight) {
                    correctCount++;
                }

                if (correctCount > 1) {
                    multiSelect = true;
                    break;
                }
            }

            ArrayList<Integer> selectedIndex = currentQuestion.selectedIndex;
            // A question revisited with a stored selection can be submitted straight away, and the
            // same indexes are re-checked below.
            if (selectedIndex != null && selectedIndex.size() > 0) {
                nextButton.setEnabled(true);
            }

            // A new empty order list for each question, so a sort question never carries over an
            // earlier order.
            sortedSelection = new ArrayList<>();

            if (currentQuestion.structure == 4) {
                sortLayout.setVisibility(View.VISIBLE);
            } else {
                sortLayout.setVisibility(View.GONE);
            }

            // 初始化Views
            answersContainer.removeAllViews();
            answerViews.clear();
            sortNumLayout.removeAllViews();

            int answerSize = listMap.size();

            for (int i = 0; i < answerSize; i++) {

                // Sort questions get one 60×60 numbered slot per answer, with the answer index as
                // the view id, placed in sortNumLayout.
                if (currentQuestion.structure == 4) {
                    TextView sortNumView = new TextView(getActivity());
                    sortNumView.setId(i);
                    LinearLayout.LayoutParams sortNumLayoutParams = new LinearLayout.LayoutParams(60, 60);
                    sortNumLayoutParams.leftMargin = 20;
                    sortNumLayoutParams.gravity = Gravity.CENTER;
                    sortNumView.setBackgroundResource(R.drawable.sort_bg);
                    sortNumView.setTextColor(Color.BLACK);
                    sortNumView.setGravity(Gravity.CENTER);
                    sortNumView.setLayoutParams(sortNumLayoutParams);
                    sortNumLayout.addView(sortNumView);
                }

                Map<String, Object> answer = listMap.get(i);

                // The row layout follows multiSelect, and submitAnswer reads the button id that
                // matches that layout.
                int layoutId = multiSelect ? R.layout.layout_exam_practice_checkbox_item : R.layout.layout_exam_practice_radiobutton_item;

                View view = View.inflate(context, layoutId, null);

                answersContainer.addView(view);
                view.setTag(answer);
                answerViews.add(view);

                TextView selectionTextView = (TextView) view.findViewById(R.id.answer_text_view);

                String selectionNum = (String) answer.get("select_num");
                String selectionText = (String) answer.get("selection_text");

                // Encrypted option text is decrypted before the number prefix is added, for
                // example "A. " followed by the decrypted text.
                if ("1".equals("" + currentQuestion.is_epo)) {
                    selectionText = Decryption.instance().decrypt(selectionText);
                }
                selectionTextView.setText(Html.fromHtml(selectionNum + ". " + selectionText));

                // Radio rows forward their click to the radio button through RadioClickProxy; the
                // checked listener receives this fragment.
                if (!multiSelect) {
                    RadioButton radioButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
                    if (selectedIndex != null && selectedIndex.size() > 0) {
                        if (selectedIndex.contains(i)) {
                            radioButton.setChecked(true);
                        }
                    }
                    view.setOnClickListener(new RadioClickProxy(this, radioButton));
                    radioButton.setOnCheckedChangeListener(new ListeningRadioCheckedListener(this));
                } else {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
                    if (selectedIndex != null && selectedIndex.size() > 0) {
                        if (selectedIndex.contains(i)) {
                            checkBox.setChecked(true);
                        }
                    }
                    // The answer index is stored as the check box tag, next to the listeners that
                    // get the box.
                    checkBox.setTag(i);
                    view.setOnClickListener(new CheckBoxClickListener(this, checkBox));
                    checkBox.setOnCheckedChangeListener(new ListeningCheckBoxCheckedListener(this, checkBox));
                }
            }
        }
    }

    /**
     * 检查答案, 以及下一题/结果的逻辑
     */
    private void submitAnswer() {
        // Grades currentQuestion, which still points at the question being left because onClick
        // changes the index before this call and showQuestion replaces currentQuestion only
        // afterwards.
        if (answerViews == null) {
            return;
        }
        // 正确答案的索引列表
        ArrayList<Integer> correctSelection = new ArrayList<>();
        // 用户选择的答案索引列表
        ArrayList<Integer> userSelection = new ArrayList<>();

        // 最终是否回答正确的标志位
        boolean isCorrectFlag = true;

        // 取出所有答案选择项
        String mAnswers = currentQuestion.answers;
        // Parsing the same JSON as showQuestion gives the same order and size, so
        // answerViews.get(i) matches answer i.
        List<Map<String, Object>> listMap = new Gson().fromJson(mAnswers, new SubmittedAnswersTypeToken(this).getType());

        // 遍历选择项
        int size = listMap.size();

        for (int i = 0; i < size; i++) {
            // 如果当前选择项是正确答案, 记录选择项index
            Boolean isRight = (Boolean) listMap.get(i).get("is_right");
            // A missing is_right makes this unboxing throw, and onClick catches and logs the
            // exception.
            if (isRight) {
                correctSelection.add(i);
            }

            View view = answerViews.get(i);
            CompoundButton compoundButton;
            // The button id is chosen from multiSelect because only that kind of button exists in
            // the inflated row.
            if (multiSelect) {
                compoundButton = (CompoundButton) view.findViewById(R.id.answer_check_box);
            } else {
                compoundButton = (CompoundButton) view.findViewById(R.id.answer_radio_button);
            }

            // 如果当前选择项按钮被选中, 记录选择项index
            if (compoundButton.isChecked()) {
                userSelection.add(i);
            }

            // 只要当前按钮是正确答案, 同时这个按钮没有被选中...
            //  ...或者当前按钮不是正确答案, 而这个按钮被选中了, 即认为用户选择错误
            if (isCorrectFlag && (compoundButton.isChecked() != isRight)) {
                isCorrectFlag = false;
            }
        }

        // For sort questions the correct list becomes the answer order from QuestionUtils and the
        // user list becomes sortedSelection, so order matters: [2, 0] does not equal [0, 2].
        if (currentQuestion.structure == 4) {
            correctSelection = QuestionUtils.getRightAnswerOrders(listMap);
            // For other questions the two index lists are built in ascending order. Example:
            // correct [0, 2] with checked [0, 2] is right, while checked [0] or [0, 1, 2] is
            // wrong.
            userSelection = sortedSelection;
        }

        // 只有正确答案项列表和用户答案项列表正好相等时, 即认为用户答案正确
        isCorrectFlag = userSelection.equals(correctSelection);

        // 保存答题状态, 记入questions中供最后答案核对页面使用
        currentQuestion.selectedIndex = userSelection;
        // These fields stay on the question object for the report screen, and a revisited question
        // restores its checks from selectedIndex.
        currentQuestion.correctIndex = correctSelection;
        currentQuestion.isAnswerCorrect = isCorrectFlag ? 1 : 0;

        // Each correct answer adds one to the stored success sum, after clearLearningProcess is
        // called.
        if (isCorrectFlag) {
            LearningProgressPrefs.clearLearningProcess(context);
            int sum = LearningProgressPrefs.getSuccQuestionAddSum(context);
            LearningProgressPrefs.saveSuccQuestionAddSum(context, sum + 1);
        }

        // 记录题目使用时间
        Map<String, Object> learnLog = new HashMap<>();

        // All values are stored as strings; is_right is "1" or "0".
        learnLog.put("question_id", "" + currentQuestion.id);
        learnLog.put("start_time", startTime);
        learnLog.put("finish_time", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));

        if (1 == (isCorrectFlag ? 1 : 0)) {
            learnLog.put("is_right", "1");
        } else {
            learnLog.put("is_right", "0");
        }

        // Any earlier entry for the same question id is removed before the new one is appended, so
        // each question appears once and a re-answered question moves to the end.
        int index = QuestionUtils.indexOfQuestionId(currentQuestion.id + "", answerLog);
        if (index != -1) {
            answerLog.remove(index);
        }
        answerLog.add(learnLog);

        // 跳转操作
        showQuestion();
    }

    /**
     * For request code 10000 the view scrolls to the top and the question at the current index is
     * shown again without grading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            scrollView.scrollTo(0, 0);
            showQuestion();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 存储做题记录
     */
    private void saveRecord() {
        // Nothing is stored when no question was answered.
        if (answerLog.isEmpty()) {
            return;
        } else {
            JSON.toJSONString(answerLog);
        }

        // The stored parameters are a JSON object holding the full answerLog under "learn" and the
        // paragraph id of the current question.
        Map<String, Object> params = new HashMap<>();
        params.put("learn", answerLog);
        params.put("paragraph_id", currentQuestion.paragraph_id + "");
        String paramsStr = JSON.toJSONString(params);

        OsrBean studyRecord = new OsrBean();
        studyRecord.uid = userId + "";
        studyRecord.type = OfflineStudyType.LISTENEXAM.getName();
        studyRecord.parameters = paramsStr;
        // The start time comes from the first log entry and the finish time from the last, so the
        // record spans the whole session in answer order.
        studyRecord.start_time = (String) answerLog.get(0).get("start_time");
        studyRecord.finish_time = (String) answerLog.get(answerLog.size() - 1).get("finish_time");
        LogUtil.logDebugWithTag("dev", JSON.toJSONString(studyRecord).toString());
        osrDao.insertOsr(studyRecord);
    }

    /**
     * Called by showQuestion once questionIndex reaches the end; with an attached activity the
     * record is saved and the report activity replaces this one.
     */
    private void showReport() {
        if (questions == null) {
            return;
        }
        int allExam = questions.size();

        int successNumEveryTime = LearningProgressPrefs.getLearningProcessFlag(getActivity()); // 做正确的题目数目
        LogUtil.logDebug("allExam=" + allExam + "--successNumEveryTime=" + successNumEveryTime);
        // This branch hands the graded question list to the application object and passes the
        // total count as allSize to the report screen.
        if (getActivity() != null) {
            saveRecord(); // 暂存做题记录
            ((MyApplication)getActivity().getApplication()).setBookQuestions(questions);

            //跳转到听力报告页面
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_report_view);
            intent.putExtra("allSize", allExam);
            startActivity(intent);
            getActivity().finish();
        } else {
            // 显示结果页面
            LinearLayout finishLayout = (LinearLayout)getView().findViewById(R.id.finish_layout);
            finishLayout.setVisibility(View.VISIBLE);
            TextView tv_show_exam_result = (TextView) finishLayout.findViewById(R.id.exam_result);
            final TextView tv_show_result_num = (TextView) finishLayout.findViewById(R.id.exam_result_nums);
            final TextView tv_show_result_ship = (TextView) finishLayout.findViewById(R.id.succeed);
            TextView toolbarText = (TextView) finishLayout.findViewById(R.id.navi_title_text);
            final TextView good_job = (TextView) finishLayout.findViewById(R.id.good_job);

            if (tv_show_exam_result != null)
                tv_show_exam_result.setText(R.string.exam_finish_listen_type);

            int rate;
            // The rate is truncated by cutting the float text at the dot. Example: 7 of 9 gives
            // 77.77778, which becomes 77 and shows "Good job !".
            float rate_f = successNumEveryTime * 100.0f / allExam;
            String rate_s = rate_f + "";
            if (rate_s.contains(".")) {
                rate_s = rate_s.substring(0, rate_s.indexOf("."));
            }
            rate = Integer.parseInt(rate_s);
            if (rate == 100) {

                good_job.setText("Perfect !");
            } else if (rate > 60 && rate < 100) {

                good_job.setText("Good job !");
            } else if (rate < 60) {
                good_job.setText("Not bad !");

            }
            tv_show_result_num.setText(getResources().getString(R.string.exam_finish_total) + allExam + getResources().getString(R.string.exam_finish_many_question) + "，" + getResources().getString(R.string.exam_finish_i_answer) + successNumEveryTime + getResources().getString(R.string.exam_finish_many_question));
            tv_show_result_ship.setText(getResources().getString(R.string.exam_finish_success_rate) + rate + "%");
            if (toolbarText != null)
                toolbarText.setText(R.string.exam_finish_title);

            // 设定完成flag
            finished = true;

            String paragraphId = PrefsUtil.getStringInFile(context, "add_paragraph_id_file", "paragraph_id_key", "");
            String score = successNumEveryTime + "/" + allExam;
            // The score is saved as "correct/total", for example "7/9", under the paragraph id
            // read from the preferences file.
            ExerciseLog.saveScore(context, paragraphId, score);

            ImageView backView = (ImageView) finishLayout.findViewById(R.id.navi_back_btn);
            // Once the result layout is shown, the back button in that layout gets
            // ExitClickListener.
            backView.setOnClickListener(new ExitClickListener(this));
        }
    }

    /**
     * True only after showReport has shown the in-fragment result layout.
     */
    public boolean isFinished() {
        return finished;
    }

    public void showQuitDialog() {
        // No dialog is shown once the session has finished.
        if (finished) {
            return;
        }
        EventTracker.onEvent(context, "listenExam_quitYesOrNot");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rob_warn_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        TextView textView = ((TextView) view.findViewById(R.id.tv_content));
        textView.setText(R.string.exam_give_up_content);

        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        // The shared dialog layout has two button rows; only the first, with the yes and no
        // buttons, is shown.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_yes.setText(R.string.dialog_yes);
        btn_yes.setOnClickListener(new QuitConfirmListener(this, dialog));

        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_no.setText(R.string.dialog_no);
        btn_no.setOnClickListener(new QuitCancelListener(this, dialog));
    }

    @Override
    public void onRequestPreExecute() {

    }

    /**
     * The data map is read and not used, and the other callback methods are empty.
     */
    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        Map<String, Object> data = (Map<String, Object>) result.get("data");
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {

    }

    @Override
    public void onRequestFinish() {

    }

    /**
     * Only the next and previous button ids are handled; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_the_next:
                try {
                if (questions != null) {
                    if (questionIndex == questions.size() - 1) {
                        EventTracker.onEvent(context, "listenExam_checkAnswer");
                    } else {
                        EventTracker.onEvent(context, "listenExam_nextTopic");
                    }
                }
                EventTracker.onEvent(context, "listenExam_checkAnswer");
                // Playing audio is paused and the icon reset before the view changes, so the sound
                // does not carry over into the next question.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    updateSpeakAnimation(false);
                }
                // The index moves before submitAnswer, because submitAnswer ends by calling
                // showQuestion, which reads the new index.
                questionIndex ++;
                // The button stays disabled until something enables it again, such as a stored
                // selection in showQuestion.
                nextButton.setEnabled(false);
                submitAnswer();
                } catch (Exception e){
                    LogUtil.logDebugWithTag("dev", e.getMessage());
                }
                break;
            case R.id.btn_the_last:
                // Mirrors the next path: the index moves back first, then the current question is
                // graded and the earlier one is shown.
                questionIndex--;
                submitAnswer();
                break;
            default:
                break;

        }
    }

}
