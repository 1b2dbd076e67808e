/*
 * Shows a listening fill-in-the-blank question and records the answer. The TaskQuestion from the
 * arguments has its data and description JSON parsed into typed objects, and the sentence is laid
 * out as word labels plus EditText blanks, one blank for each "###" marker. Typed text goes into
 * userAnswers by blank index, and the submit button is enabled once every key has a filled blank.
 * The first press moves state from 0 to 1, copies the answers into questionData, redraws the
 * blanks read-only and colored, computes isRight and sends the data through AnswerSubmitter. The
 * second press posts TaskJinttingNextEvent. Malformed questions are logged to ExceptionDao and
 * skipped with the same event.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_LISTEN_FILL;
import com.velvora.toelfzj.Models.TaskQuestionDesc_LISTEN_FILL;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.toelfzj.biz.community.BlurHelper;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JingtingFillFragment extends Fragment implements View.OnClickListener {
    private Button btnNext;
    private TextView tvGiveMe;
    private TextView tvAnswer;
    private TextView tvOriginal;
    private TextView tvOriginalMohu;
    private TextView tvMohu;
    private TextView tvProgress;
    private RelativeLayout rlSpeak;
    private ImageView ivSpeak;
    private MediaPlayer mediaPlayer;
    private FlowLayout flowLayout;
    private AnimationDrawable speakAnimation;
    private boolean isPlaying;
    /**
     * 0 while answering and 1 once the answer is shown; updateButtonText and buildBlanks both
     * branch on it.
     */
    private int state;
    /**
     * Placeholder that initViews replaces with the HTML-stripped question_text whenever a question
     * is parsed.
     */
    private String sentence = "aaaaa,aaaa. {###} aaa?aaaa {###} aa!aaaaa {###} aaaaaaa {###} aaaaaaa {###} aaaaa.";
    /**
     * A TreeMap, so values() comes back in blank-index order, which submitOrNext needs when it
     * copies the answers into questionData.answer.
     */
    private Map<Integer, String> userAnswers = new TreeMap<Integer, String>();
    /**
     * Replaced by questionDesc.key in verifyAnswerCount; entry i is the expected word for blank i.
     */
    private List<String> correctAnswers = new ArrayList<String>();
    private InputMethodManager inputMethodManager = null;
    TaskQuestion question;
    TaskQuestionData_LISTEN_FILL questionData;
    private TaskQuestionDesc_LISTEN_FILL questionDesc;
    com.velvora.toelfzj.db.dao.TaskQuestionDao dataDao;

    private boolean isFinally;
    private String taskKey;
    private String taskStatus;

    private TextView tvTips;

    private boolean isRight;

    private ExceptionDao dbHelper;
    ProgressDialog progressDialog;
    private static final String TAG = JingtingFillFragment.class.getSimpleName();
    private long startTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundPlayer.getInstance(getActivity()).prepare();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_jingting_fill, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Set before anything else, because verifyAnswerCount (through buildBlanks) and
        // updateButtonText both read state.
        state = 0;
        if (getActivity() != null) {
            startTime = System.currentTimeMillis();
            dbHelper = new ExceptionDao(getActivity());
            progressDialog = DialogUtils.createLoadingDialog(getActivity());
            if (getArguments() != null) {
                question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
                isFinally = getArguments().getBoolean("isFinally", false);
                dataDao = new com.velvora.toelfzj.db.dao.TaskQuestionDao(getActivity());
                taskKey = getArguments().getString("task_key", "");
                taskStatus = getArguments().getString("task_status", "");
                if (question != null) {
                    // question_data and question_desc are serialized to JSON text and parsed again
                    // to map them onto the typed classes.
                    questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_LISTEN_FILL.class);
                    questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_LISTEN_FILL.class);
                    isRight = question.question_isrigth;
                    // If either object fails to parse, setup stops here and no view lookups or
                    // listeners below are run.
                    if(questionData == null || questionDesc == null){
                        return;
                    }
                    // A missing or empty answer list becomes a new empty list, so the later size()
                    // and get() calls in checkAnswers and buildBlanks have a list to work on.
                    if (questionData.answer == null || questionData.answer.size() == 0) {
                        questionData.answer = new ArrayList<String>();
                    }
                    // Text without a blank marker is logged as ERROR_CODE_NO_FILL and a next event
                    // carrying 1 or 0 from isRight is posted; setup still goes on below.
                    if (questionDesc.question_text != null && !questionDesc.question_text.contains("###")) { //监听问题都没有###
                        ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                        if(dbHelper == null){
                            dbHelper= new ExceptionDao(getActivity());
                        }
                        dbHelper.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_FILL.getType(), System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
                        EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
                    }
                    // fromHtml strips the markup, so buildBlanks splits plain words; null text
                    // becomes an empty sentence.
                    sentence = questionDesc.question_text != null ? Html.fromHtml(questionDesc.question_text).toString() : "";
                }
            }
            tvTips = (TextView) view.findViewById(R.id.tv_task_choose_tips);
            btnNext = (Button) view.findViewById(R.id.btn_next);
            btnNext.setOnClickListener(this);
            tvGiveMe = (TextView) view.findViewById(R.id.tv_giveMe);
            tvGiveMe.setOnClickListener(this);
            tvAnswer = (TextView) view.findViewById(R.id.tv_answer);

            tvProgress = (TextView) view.findViewById(R.id.tv_progress);
            tvProgress.setVisibility(View.GONE);

            flowLayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
            tvOriginal = (TextView) view.findViewById(R.id.tv_top_original);
            tvOriginalMohu = (TextView) view.findViewById(R.id.tv_top_original_mohu);
            tvMohu = (TextView) view.findViewById(R.id.tv_mohu);
            rlSpeak = (RelativeLayout) view.findViewById(R.id.rl_speak);
            rlSpeak.setOnClickListener(this);
            ivSpeak = (ImageView) view.findViewById(R.id.iv_speak);
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            tvOriginal.setText(Html.fromHtml(questionDesc.question_text_origin));
            tvOriginalMohu.setText(Html.fromHtml(questionDesc.question_text_origin));
            // Plays the recording when a voice URL is present; otherwise the speaker animation is
            // run with the sentence text. The rl_speak click uses the same choice.
            if (questionDesc.question_voice != null && !questionDesc.question_voice.equals("")) {
                playVoice();
            } else if (!tvOriginal.getText().toString().equals("")) {
                SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, ivSpeak, tvOriginal.getText().toString());
            }
            tvAnswer.setText("句子的中文翻译是：\n" + Html.fromHtml(questionDesc.question_explanation));
            updateButtonText();
            // Renders the blanks for the first time and checks their count against the keys.
            verifyAnswerCount();
            tvMohu.setVisibility(View.VISIBLE);
            tvOriginalMohu.setVisibility(View.VISIBLE);
            // The blurred copies cover the original sentence until submitOrNext hides tvMohu and
            // tvOriginalMohu.
            BlurHelper.applyLightBlur(getActivity(), tvOriginalMohu, tvMohu);

            // For the error-review task, an already answered question (status 1) is shown answered
            // only when the task status is done; otherwise its status is reset to 0 so it is
            // answered again. Other task types show the stored answer whenever status is 1.
            if(EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskKey)){
                if (questionData.question_status == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    // With status 1, submitOrNext keeps the stored answers and moves to state 1.
                    // submitAnswer then returns early on status 1, so nothing is sent again.
                    submitOrNext(); //来了就显示答案
                    btnNext.setEnabled(true);
                }else {
                    questionData.question_status = 0;
                }
            }else {
                if (questionData.question_status == 1) {
                    submitOrNext(); //来了就显示答案
                    btnNext.setEnabled(true);
                }
            }
            // The keyboard is requested only while the question is still open.
            if (questionData.question_status == 0) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * One MediaPlayer is reused across replays until onDetach drops it. If fetching or playing
     * throws, the speaker animation runs instead.
     */
    private void playVoice() {
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        try {
            speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
            MediaFetcher.playAudioWithAnimation(getActivity(), questionDesc.question_voice, mediaPlayer, ivSpeak, speakAnimation, tvOriginal.getText().toString());
            togglePlayback();
        } catch (Exception e) {
            LogUtil.logException(e);
            SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, ivSpeak, tvOriginal.getText().toString());
        }
    }

    /**
     * When the player is running, this always ends with it paused and SoundPlayer stopped. A
     * player that is not running is left untouched.
     */
    private void togglePlayback() {
        isPlaying = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlaying = false;

            if (isPlaying) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
                SoundPlayer.getInstance(getActivity()).stop();

            }
        }
    }

    /**
     * In state 0 the button reads commit. In state 1 it reads finish on the last question
     * (isFinally) and next otherwise.
     */
    private void updateButtonText() {
        if (state == 0) {
            tvTips.setText(R.string.jingting_fill_question_hint);
            btnNext.setText(R.string.commit_answer);
        } else {
            tvTips.setText(R.string.jingting_trans_answer_hint);
            if (isFinally) {
                btnNext.setText(R.string.task_finish);
            } else {
                btnNext.setText(R.string.choose_type_next);
            }
        }
    }

    /**
     * Nothing is sent if a needed object is null, if the status is already 1, or if userAnswers is
     * empty. Otherwise the status is set from state (1 when called from checkAnswers), the ids and
     * elapsed time are stamped, and the data is written back into question.question_data before
     * submitting.
     */
    private void submitAnswer() {
        if (userAnswers == null || questionData ==null || question == null || question.question_data == null || dataDao == null || questionData.question_status == 1) {
            return;
        } else if (userAnswers.size() > 0) {
            questionData.question_status = state;
            //本地完成后才更新相关信息到TaskQuestionData_LISTEN_FILL
            questionData.question_id = question.question_id;
            questionData.task_id = question.task_id;
            // Integer division truncates; 95,400 ms after startTime gives "95".
            questionData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000L + "";
            question.question_data = (com.alibaba.fastjson.JSONObject) JSONObject.toJSON(questionData);
            question.question_isrigth = isRight;
            //submit to server
            AnswerSubmitter.submit(getActivity(), question.question_data, submitCallback, TAG);
        }
    }
    /**
     * Builds the blanks and compares their count with the key count. For example, five "###"
     * markers against four keys logs ERROR_CODE_FILL_UNEQUALS_KEY and posts a next event. A null
     * key builds no blanks and leaves correctAnswers empty.
     */
    private void verifyAnswerCount(){
        if(questionDesc.key != null){
            correctAnswers = questionDesc.key;
            int fillSize = buildBlanks(flowLayout, sentence);
            if(correctAnswers.size() != fillSize){ //解析数据跟截取关键字长度不一致
                ToastUtils.showToast(getActivity(), "数据错误(正确答案错误)进入下一题");
                LogUtil.logInfo("currentInfos.size():" + correctAnswers.size() + "----fillsize:" + fillSize);
                if(dbHelper == null){
                    dbHelper= new ExceptionDao(getActivity());
                }
                dbHelper.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_FILL_UNEQUALS_KEY.getType(), System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
                EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
            }
        }
    }

    /**
     * Redraws the layout now that state is 1, so every blank comes out locked and colored. isRight
     * is true only if the list lengths match and every pair is equal ignoring case: keys [cat,
     * dog] with answers [Cat, dog] give true, while [cat] against [cat, dog] gives false. If both
     * lists are empty, the loop never runs and isRight keeps its earlier value.
     */
    private void checkAnswers() {
        flowLayout.removeAllViews();
        buildBlanks(flowLayout, sentence);
        if(correctAnswers.size() == questionData.answer.size()){
            for (int i = 0; i < correctAnswers.size(); i++) {
                if (!correctAnswers.get(i).equalsIgnoreCase(questionData.answer.get(i))) {
                    isRight = false;
                    break;
                } else {
                    isRight = true;
                }
            }
        }else {
            isRight = false;
        }
        submitAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any running playback when the fragment leaves the foreground.
        togglePlayback();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        // Releases SoundPlayer and drops the player, so a later playVoice creates a new one.
        if (getActivity() != null) {
            SoundPlayer.getInstance(getActivity()).stop();
            SoundPlayer.getInstance(getActivity()).release();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer = null;
            }

        }
        // Uses the button's window token to close the keyboard as the fragment goes away.
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(btnNext.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                submitOrNext();
                break;
            case R.id.tv_giveMe:
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    EventTracker.onEvent(getActivity(), "task_jingting_tips");  //任务日志记录（进入本知识点听力任务小提示的次数）
                }
                // Swaps the hint link for the translation set in initViews.
                tvGiveMe.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_speak:
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    EventTracker.onEvent(getActivity(), "task_jingting_answerClick");  //任务日志记录（听力任务点击播放句子按钮的次数）

                }
                if (questionDesc.question_voice != null && !questionDesc.question_voice.equals("")) {
                    playVoice();
                } else if (!tvOriginal.getText().toString().equals("")) {
                    SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, ivSpeak, tvOriginal.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Two-step button: in state 0 it submits, in state 1 it moves on.
     */
    private void submitOrNext() {
        if (state == 0) {
            if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                EventTracker.onEvent(getActivity(), "task_jingting_submitWords");  //任务日志记录（点击句子提交按钮的次数）
            }
            if (inputMethodManager != null) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(btnNext.getWindowToken(), 0);
                }
            }
            //用户答案
            if(questionData.question_status == 0){
                questionData.answer = new ArrayList<String>();
                for(String answer: userAnswers.values()){
                    questionData.answer.add(answer);
                }
            }
            // state has to be 1 before checkAnswers rebuilds the blanks, or they would come back
            // editable and uncolored.
            state = 1;
            this.tvMohu.setVisibility(View.GONE);
            tvOriginalMohu.setVisibility(View.GONE);
            updateButtonText();
            checkAnswers();
        } else {
            if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                EventTracker.onEvent(getActivity(), "task_jingting_nextQuestion");  //任务日志记录（点击句子下一题按钮的次数）
            }
            // The host receives 1 for a right answer and 0 for a wrong one.
            EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
        }
    }

    private int buildBlanks(FlowLayout flowLayout, String text) {
        int blankIndex = 0;
        int blankCount = 0;
        text = text.replace("###", " ### ").replace("  ", " ").replace("  "," ").trim();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dpToPx(getActivity(), 3), DensityUtil.dpToPx(getActivity(), 3), DensityUtil.dpToPx(getActivity(), 3));
        // The character class also matches a literal '|', so that character splits the text as
        // well.
        Pattern p = Pattern.compile("[.|!|?]");

        Matcher m = p.matcher(text);

        String[] txts = p.split(text);

        if (txts.length > 0) {
            for (int i = 0; i < txts.length; i++) {
                // Marks are handed back in order of appearance, so the last piece gets none when
                // the text does not end with one.
                if (m.find()) {
                    txts[i] = txts[i] + m.group();
                }
            }
        }

        for (String part : txts) {

            for (String word : part.split(" ")) {
                if (word.contains("###")) {
                    ++blankCount;
                    EditText view = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.jingting_fill_edittext, null);
                    view.setBackgroundResource(R.drawable.line_et_bg);
                    view.setLayoutParams(params);
                    view.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Shows the stored answer for this blank, or empty if there is none. It is red
                    // when it differs from the key ignoring case or when either list has no entry
                    // at this index, black otherwise, and then locked.
                    if (state == 1) {
                        if(blankIndex >= questionData.answer.size()){
                            view.setText("");
                        }else{
                            view.setText(questionData.answer.get(blankIndex));
                        }
                        if(blankIndex < correctAnswers.size() && blankIndex < questionData.answer.size()){
                            if (!questionData.answer.get(blankIndex).equalsIgnoreCase(correctAnswers.get(blankIndex))) {
                                view.setTextColor(getResources().getColor(R.color.six_red));
                            } else {
                                view.setTextColor(getResources().getColor(R.color.black));
                            }
                        }else { //数组溢出直接标注为错误
                            view.setTextColor(getResources().getColor(R.color.six_red));
                        }
                        view.setEnabled(false);
                        view.setFocusable(false);
                        view.setFocusableInTouchMode(false);
                    }

                    // If anything was typed this session, the blank is refilled from userAnswers,
                    // marked red on a mismatch and locked. On the first build the map is empty, so
                    // the blank stays editable with a watcher for its index.
                    if (userAnswers.size() > 0) {
                        view.setText(userAnswers.get(blankIndex));
                        if(userAnswers.size() > blankIndex){
                            if (!userAnswers.get(blankIndex).equalsIgnoreCase(correctAnswers.get(blankIndex))) {
                                view.setTextColor(getResources().getColor(R.color.six_red));
                            } 
                            view.setText(userAnswers.get(blankIndex));
                            
                        }else{
                            view.setText("");
                        }
                        view.setEnabled(false);
                        view.setFocusable(false);
                        view.setFocusableInTouchMode(false);
                        view.setInputType(195);
                        view.setGravity(Gravity.CENTER_HORIZONTAL);
                        blankIndex++;
                    } else {
                        view.setEnabled(true);
                        view.addTextChangedListener(new BlankTextWatcher(blankIndex));
                        // blankIndex advances on both paths, so each watcher's index equals the
                        // blank's position, matching the key order.
                        blankIndex++;
                    }
                    flowLayout.addView(view);
                } else {
                    TextView view = new TextView(getActivity());
                    view.setLayoutParams(params);
                    view.setTextSize(16);
                    view.setText(Html.fromHtml(word));
                    view.setTextColor(getResources().getColor(R.color.color_9B9B9B));
                    flowLayout.addView(view);
                }
            }
        }
        return blankCount;
    }

    /**
     * The button is enabled only when the number of filled blanks equals the number of keys; with
     * three keys and two filled blanks it stays disabled.
     */
    private void updateSubmitEnabled() {
        if (userAnswers.size() == correctAnswers.size()) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Bound to one blank index. Non-empty text is stored under that index, emptied text removes
     * the entry, and the submit button is rechecked after each change.
     */
    class BlankTextWatcher implements TextWatcher {
        int index;

        public BlankTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit, so the event is counted once per text change in the blank.
            EventTracker.onEvent(getActivity(), "task_jingting_blankClick");  //任务日志记录（句子补词的空白处点击次数）
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                userAnswers.put(index, s.toString());
            } else {
                userAnswers.remove(index);
            }
            updateSubmitEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The callback is handed this fragment; it receives the submit response.
     */
    private com.velvora.toelfzj.net.StringResponseCallback submitCallback = new FillRequestCallback(this);
}
