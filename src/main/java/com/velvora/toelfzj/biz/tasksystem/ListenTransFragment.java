/*
 * Runs one listening task question, which can be single choice, multiple choice or sorting, or a
 * review variant of these. The question arrives as a serialized TaskQuestion argument, and its
 * JSON is parsed into typed data and description objects. initViews builds the option rows and the
 * text areas and restores any saved answer. handleNext then gathers the picks into
 * questionData.answer, scores them against each option's is_right flag, submits them through
 * AnswerSubmitter and posts a TaskJinttingNextEvent on EventBus to move on. For error-listening
 * tasks the first Next press switches reviewState to 1 and shows the analysis, and only the second
 * press posts the event. A MediaPlayer plays the question audio, and a local SQLite dictionary
 * makes known words in the original text tappable for a translation.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenTransFragment extends Fragment implements View.OnClickListener {
    /**
     * Simple class name, passed to AnswerSubmitter.submit as the request tag.
     */
    private static final String TAG = ListenTransFragment.class.getSimpleName();

    private TextView tipsTextView;
    private WordIteratorTextView topOriginalText;
    private ImageView originalToggle;
    private TextView hintText;
    private InnerScrollView innerScrollView;

    /**
     * Read from the "TaskQuestion" argument; after saveAnswer its question_data holds the answered
     * JSON and question_isrigth holds the result.
     */
    TaskQuestion question;
    /**
     * Holds the user's answer list and question_status, where 1 means already answered; saveAnswer
     * sets it to 1 and returns early when it is already 1, so each question is submitted at most
     * once.
     */
    TaskQuestionData_MULTIPLE_CHOICE questionData;
    private TaskQuestionDesc_CHOICE questionDesc;
    /**
     * Option at position i maps to the letter added in collectAnswers and to the sort badge whose
     * id is i.
     */
    private List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options;
    private TextView answerKeysText;
    private LinearLayout taskOriginalLayout;
    private ScrollView parentScrollView;

    private RelativeLayout sortLayout;
    /**
     * Holds one badge TextView per option, with ids 0 to optionCount - 1, which fillSortViews
     * finds by index.
     */
    LinearLayout userSortLayout;
    /**
     * Option indices in the order the user picked them for sorting; collectAnswers turns each into
     * a letter with QuestionUtils.indexToLetter. Left package-private, so other classes in this
     * package can reach it.
     */
    ArrayList<Integer> sortIndices;
    private LinearLayout rightSortLayout;
    /**
     * The question's key list; for sorting types a non-empty list counts as having an answer, and
     * refreshState shows it in green as the right order.
     */
    private ArrayList<String> correctKeys;
    private LinearLayout checkboxLayout;
    /**
     * Inflated option rows in option order, so index i here is option i; collectAnswers reads the
     * buttons from these rows.
     */
    List<View> optionViews = new ArrayList<>();
    Button nextButton;
    TaskQuestionDao recordDao;
    ListenErrorMainFragment parentFragment;

    private LinearLayout restartLayout;
    ImageView speakIcon;
    ProgressDialog progressDialog;
    MediaPlayer mediaPlayer;

    private LinearLayout bigViewLayout;
    CheckBox coreWordCheckBox;
    private ImageView closeBigViewButton;
    WordIteratorTextView bigTextView;
    /**
     * Dictionary words found in the question text, recomputed each time showText highlights core
     * words.
     */
    private List<String> matchedWords;
    /**
     * The plain question text split on single spaces, so punctuation stays on the token; for
     * example "river," is looked up with its comma.
     */
    private String[] questionWords;
    private String questionPlainText;
    private Spanned questionSpanned;

    /**
     * Stays null when the dictionary file is missing, and then findKnownWords returns an empty
     * list.
     */
    private SQLiteDatabase easyDictDb;
    /**
     * Points at the same list object as questionData.answer, so clearing or refilling that list
     * changes what fillSortViews shows.
     */
    ArrayList<String> userAnswers;
    private String voiceUrl = "";
    String taskKey;
    private ExceptionDao exceptionDao;
    private String taskStatus;
    /**
     * True once at least one option is marked right, or, for sorting, once the key list is
     * non-empty; when false, initViews records an exception but still builds the views.
     */
    private boolean hasAnswer;
    /**
     * Starts true and is only ever lowered, never reset, so one wrong option marks the question
     * wrong for the rest of this fragment's life.
     */
    private boolean allCorrect = true;
    /**
     * Sent as 1 or 0 in TaskJinttingNextEvent and stored as question_isrigth on save; it starts
     * from the stored result and is overwritten in collectAnswers.
     */
    boolean isRight;
    /**
     * Set from choice_type and forced to true for both sorting types in buildOptionViews; it picks
     * the checkbox or radio row layout and which button id collectAnswers reads.
     */
    boolean isMultipleChoice = false;
    /**
     * Set when the views are built, so the submitted duration counts from display to save.
     */
    private long startTime;

    AnimationDrawable speakAnimation;
    /**
     * Recomputed on each replayVoice call: true unless the player is already playing.
     */
    boolean shouldStartPlayback;
    /**
     * Chooses what the restart row does: false loads and plays the audio through playVoice, true
     * resumes the loaded player through replayVoice.
     */
    boolean isReplaying;
    /**
     * 0 while answering and 1 while showing the analysis; only handleNext moves it from 0 to 1,
     * and refreshState and buildOptionViews style views by it.
     */
    private int reviewState;
    /**
     * Marks the last question of the task; its Next button is labelled check or finish, and
     * handleNext does not post the next event for it outside error-listening tasks.
     */
    boolean isFinally;
    int optionCount;

    /**
     * Created with this fragment and handed to AnswerSubmitter as the callback for the submit
     * request.
     */
    private StringResponseCallback requestCallback = new ListenTransRequestCallback(this);

    /**
     * Creates the player, speaker animation and lists before any view exists, because initViews
     * binds listeners to mediaPlayer and reads these lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
        sortIndices = new ArrayList<>();
        correctKeys = new ArrayList<>();
        userAnswers = new ArrayList<>();
    }

    /**
     * Inflates the layout and wires it up through initViews; if no activity is attached, the view
     * comes back unbound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listen_trans, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (getActivity() == null) {
            return;
        }

        // Taken here, so that saveAnswer can report how many seconds the question stayed on
        // screen.
        startTime = System.currentTimeMillis();
        reviewState = 0;
        exceptionDao = new ExceptionDao(getActivity());
        progressDialog = DialogUtils.createLoadingDialog(getActivity());

        // init data
        if (getArguments() != null) {
            // The arguments carry the question, whether it is the last one, the task key and the
            // task status; the two strings default to empty.
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            taskKey = getArguments().getString("task_key", "");
            taskStatus = getArguments().getString("task_status", "");

            if (question != null) {
                // Serializes each stored JSONObject to a string and parses it again into the typed
                // class, which gives field access to status, answer, options and keys.
                questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_MULTIPLE_CHOICE.class);
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
                isRight = question.question_isrigth;

                // Returning here leaves every view unbound, because the rest of the method needs
                // both parsed objects.
                if (questionData == null || questionDesc == null) {
                    return;
                }

                options = questionDesc.options;
                voiceUrl = questionDesc.question_voice;
                isMultipleChoice = "MULTIPLE_CHOICE".equals(questionDesc.choice_type);

                // An unanswered question (status 0) starts with its stored answer list cleared in
                // place, so nothing is pre-checked later.
                if (questionData.question_status == 0){
                    if(questionData.answer != null){
                        questionData.answer.clear();
                    }
                }

                // Both casts keep the parsed list objects themselves, so userAnswers and
                // questionData.answer are one list until the redo branch below replaces it.
                correctKeys = (ArrayList<String>) questionDesc.key;
                userAnswers = (ArrayList<String>) questionData.answer;

            }

            // With no options there is nothing to answer: a toast is shown, an exception record
            // (code, timestamp, question text, user id) is stored, and the next event is posted at
            // once with the stored result.
            if (options.size() == 0) {
                ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                if (exceptionDao == null) {
                    exceptionDao = new ExceptionDao(getActivity());
                }
                exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(), System.currentTimeMillis() + "", question.toString(),
                        UserInfo.getInstance(getActivity()).userId + ""));
                EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
            } else {
                hasAnswer = false;
                // Choice types need at least one option with is_right == 1, while sorting types
                // need a non-empty key list; an option set with no right entry is logged but stays
                // on screen.
                if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
                    for (TaskQuestionDesc_CHOICE.QuestionChoiceOption option : options) {
                        if (option.is_right == 1) {
                            hasAnswer = true;
                        }
                    }
                } else {
                    if (correctKeys.size() > 0) {
                        hasAnswer = true;
                    }
                }

                if (!hasAnswer) {
                    ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                    if (exceptionDao == null) {
                        exceptionDao = new ExceptionDao(getActivity());
                    }
                    exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(), System.currentTimeMillis() + "", question.toString(),
                            UserInfo.getInstance(getActivity()).userId + ""));
                }
            }
        }

        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        checkboxLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
        restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
        restartLayout.setOnClickListener(this);

        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        sortLayout = (RelativeLayout) view.findViewById(R.id.ll_sort);
        userSortLayout = (LinearLayout) view.findViewById(R.id.ll_user_sort);
        rightSortLayout = (LinearLayout) view.findViewById(R.id.ll_right_sort);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        // The first fromHtml turns escaped markup into real tags. Paragraph tags are then stripped
        // and the second fromHtml renders the rest. For example "&lt;p&gt;Hi&lt;/p&gt;" becomes
        // "<p>Hi</p>", then "Hi".
        hintText.setText(Html.fromHtml(String.valueOf(Html.fromHtml(questionDesc.question_stem)).replace("<p>", "").replace("<p ", "<").replace("</p>", ""))
                , TextView.BufferType.SPANNABLE);
        tipsTextView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalToggle = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggle.setOnClickListener(this);
        topOriginalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        topOriginalText.setOnLongClickListener(topOriginalText.getOnLongClickListener(
                DensityUtil.dpToPx(getActivity(), 5.0F), DensityUtil.dpToPx(getActivity(), 10.0F), "task"));
        answerKeysText = (TextView) view.findViewById(R.id.tv_answer_keys);

        taskOriginalLayout = (LinearLayout) view.findViewById(R.id.task_original);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // Gives the inner scroll view its enclosing ScrollView, so the nested scroll area can
        // refer to its parent.
        innerScrollView.parentScrollView = parentScrollView;

        // The original text and the explanation use the same double fromHtml pass as the stem, but
        // only bare <p> and </p> tags are removed here.
        topOriginalText.setText(Html.fromHtml(String.valueOf(Html.fromHtml(questionDesc.question_text)).replace("<p>", "").replace("</p>", ""))
                , TextView.BufferType.SPANNABLE);
        answerKeysText.setText(Html.fromHtml(String.valueOf(Html.fromHtml(questionDesc.question_explanation)).replace("<p>", "").replace("</p>", ""))
                , TextView.BufferType.SPANNABLE);

        // Created before refreshState and buildOptionViews so it exists by the time any answer is
        // saved.
        recordDao = new TaskQuestionDao(getActivity());

        // Runs with reviewState 0, so the answer keys, tips, right-order row and original text
        // start hidden.
        refreshState();
        //错题重做逻辑
        if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskKey)
                && (questionData.question_status != 1 || !taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus()))) {
            // When redoing a wrong listening question, the stored answer is wiped unless the
            // question was answered and the whole task is done. The list is replaced, not cleared,
            // and userAnswers is pointed at the new list.
            questionData.question_status = 0;
            questionData.answer = new ArrayList<>();
            userAnswers = (ArrayList<String>) questionData.answer;
        }

        // Runs after the redo reset, so saved picks are restored onto the rows only when
        // question_status is still 1.
        buildOptionViews();
        bindMediaListeners();

        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewButton = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(DensityUtil.dpToPx(getActivity(), 12.0F), DensityUtil.dpToPx(getActivity(), 5.0F), "task"));

        matchedWords = new ArrayList<>();
        // The dictionary is opened only if the file already exists; without it, core-word
        // highlighting finds nothing.
        String dbPath = DictionaryManager.easyDirPath + "/easy_dic.db";
        if (new File(dbPath).exists()) {
            easyDictDb = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }

        // Keeps two renderings of the question text: plain text for word matching and clickable
        // spans, and the formatted Spanned for normal display.
        questionPlainText = Html.fromHtml(String.valueOf(Html.fromHtml(questionDesc.question_text)).replace("<p>", "").replace("</p>", "")).toString();
        questionSpanned = Html.fromHtml(String.valueOf(Html.fromHtml(questionDesc.question_text)).replace("<p>", "").replace("</p>", ""));
        questionWords = questionPlainText.split(" ");

        coreWordCheckBox.setVisibility(View.VISIBLE);
        // The core-word checkbox listener receives this fragment, so toggling it can redraw the
        // text through showText.
        coreWordCheckBox.setOnCheckedChangeListener(new ListenTransCheckedListener(this));

        // The top text starts in normal formatted form, without tappable words.
        showText(false, topOriginalText);

        // An error-listening question that is already answered in a finished task goes straight to
        // review through handleNext; saveAnswer then returns at once because the status is 1, so
        // nothing is submitted again.
        if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskKey)) {
            if (questionData.question_status == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
                handleNext();
                nextButton.setEnabled(true);
            }
        } else if (questionData.question_status == 1 && !EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(taskKey) && questionData.answer != null) {
            nextButton.setEnabled(true);
            handleNext();
        }

    }

    /**
     * Shows or hides views to match reviewState; reviewState 0 is answering and anything else is
     * the analysis for the question type, and the Next label follows isFinally in both states.
     */
    private void refreshState() {

        if (reviewState == 0) {
            answerKeysText.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.GONE);
            rightSortLayout.setVisibility(View.GONE);

            if (isFinally) {
                nextButton.setText(R.string.exam_exercise_check);
            } else {
                nextButton.setText(R.string.choose_type_next);
            }
            taskOriginalLayout.setVisibility(View.GONE);

        } else {
            // In review, the three listening review and sorting types hide the restart row, the
            // sorting types also show and fill the sort rows, and every other type shows the
            // answer hint title.
            tipsTextView.setVisibility(View.VISIBLE);
            //听音识义复习版
            if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
                tipsTextView.setText(R.string.answer_analyze_title);
                restartLayout.setVisibility(View.GONE);
                taskOriginalLayout.setVisibility(View.VISIBLE);
                if (isFinally) {
                    nextButton.setText(R.string.task_finish);
                } else {
                    nextButton.setText(R.string.choose_type_next);
                }
                answerKeysText.setVisibility(View.VISIBLE);
            } else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
                tipsTextView.setText(R.string.answer_analyze_title);
                restartLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                taskOriginalLayout.setVisibility(View.VISIBLE);
                fillSortViews();
                if (isFinally) {
                    nextButton.setText(R.string.task_finish);
                } else {
                    nextButton.setText(R.string.choose_type_next);
                }
                answerKeysText.setVisibility(View.VISIBLE);
            } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                tipsTextView.setText(R.string.answer_analyze_title);
                restartLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                taskOriginalLayout.setVisibility(View.VISIBLE);
                fillSortViews();
                if (isFinally) {
                    nextButton.setText(R.string.task_finish);
                } else {
                    nextButton.setText(R.string.choose_type_next);
                }
                answerKeysText.setVisibility(View.VISIBLE);
            } else {
                taskOriginalLayout.setVisibility(View.VISIBLE);
                answerKeysText.setVisibility(View.VISIBLE);
                tipsTextView.setText(R.string.choose_type_answer_hint);

                if (isFinally) {
                    nextButton.setText(R.string.task_finish);
                } else {
                    nextButton.setText(R.string.choose_type_next);
                }
            }
        }
    }

    // 排序题填词
    private void fillSortViews() {

        correctKeys.toString().equals(userAnswers.toString());

        // Adds one green TextView per correct key to the right-order row, then writes each user
        // answer into the badge whose id equals its position. For example, keys [B, A, C] and
        // answers [A, B, C] give a green "B A C" row over red badges "A B C".
        rightSortLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < correctKeys.size(); i++) {
            TextView rightIndexTextView = new TextView(getActivity());
            LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftViewParams.leftMargin = 20;
            leftViewParams.gravity = Gravity.CENTER;
            rightIndexTextView.setLayoutParams(leftViewParams);
            rightIndexTextView.setTextColor(Color.rgb(153, 212, 94));
            rightIndexTextView.setGravity(Gravity.CENTER);
            rightIndexTextView.setText(correctKeys.get(i));
            rightSortLayout.addView(rightIndexTextView);
        }

        for (int i = 0; i < userAnswers.size(); i++) {
            // Badge ids run from 0 to optionCount - 1, as set in buildOptionViews, so this lookup
            // relies on having no more answers than options.
            TextView userSortTextView = (TextView) userSortLayout.findViewById(i);
            userSortTextView.setText(userAnswers.get(i));
            userSortTextView.setTextColor(Color.rgb(253, 137, 130));
        }
    }

    /**
     * Rebuilds the option rows: one sort badge and one radio or checkbox row per option,
     * pre-checking saved picks when the question is answered and the task is not TPO.
     */
    private void buildOptionViews() {
        if (getActivity() == null) {
            return;
        }

        // Clears the option rows and the view list before adding new ones, so that optionViews
        // indices match option indices.
        checkboxLayout.removeAllViews();
        optionViews.clear();

        // Sorting types show the sort area and force checkbox rows, whatever choice_type says; the
        // review types also show the restart row.
        if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
            restartLayout.setVisibility(View.VISIBLE);
        } else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
            sortLayout.setVisibility(View.VISIBLE);
            isMultipleChoice = true;
        } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
            sortLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.VISIBLE);
            isMultipleChoice = true;
        }

        optionCount = options.size();
        for (int i = 0; i < optionCount; i++) {

            TextView leftIndexTextView = new TextView(getActivity());
            leftIndexTextView.setId(i);
            // Each badge is a 25dp square; its id i lets fillSortViews find it by answer position,
            // and its text turns red in review.
            LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 25.0F), DensityUtil.dpToPx(getActivity(), 25.0F));
            leftViewParams.leftMargin = 20;
            leftViewParams.gravity = Gravity.CENTER;
            leftIndexTextView.setBackgroundResource(R.drawable.sort_bg);
            leftIndexTextView.setLayoutParams(leftViewParams);
            if (reviewState == 1) {
                leftIndexTextView.setTextColor(Color.rgb(253, 137, 130));
            } else {
                leftIndexTextView.setTextColor(Color.BLACK);
            }
            leftIndexTextView.setGravity(Gravity.CENTER);
            userSortLayout.addView(leftIndexTextView);

            View view = View.inflate(getActivity(), isMultipleChoice ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
            checkboxLayout.addView(view);

            optionViews.add(view);

            TextView contentTextView = (TextView) view.findViewById(R.id.answer_text_view);
            // Each row reads like "A. some text", using the option's select_num and select_text.
            contentTextView.setText(options.get(i).select_num + ". " + options.get(i).select_text);

            if (!isMultipleChoice) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
                // The tag carries the option index for the click and checked listeners built on
                // this button.
                radioButton.setTag(i);
                view.setOnClickListener(new ListenTransRadioClickListener(this, radioButton));

                // Single choice compares only the first stored answer with the option's
                // select_num; a match checks the radio, marks the text selected and enables Next.
                if (!taskKey.equals(EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName())
                        && questionData.question_status == 1
                        && questionData.answer.get(0).equals(options.get(i).select_num)) {
                    radioButton.setChecked(true);
                    contentTextView.setSelected(true);
                    nextButton.setEnabled(true);
                }

                // The checked listener is attached after any pre-check, so restoring a saved pick
                // does not fire it.
                radioButton.setOnCheckedChangeListener(new ListenTransRadioCheckedListener(this, radioButton));
            } else {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
                checkBox.setTag(i);
                view.setOnClickListener(new ListenTransCheckBoxClickListener(this, checkBox));
                // Multiple choice checks every option whose select_num appears anywhere in the
                // stored answers; for example, answers [A, C] check the first and third rows when
                // their select_num values are A and C.
                if (!taskKey.equals(EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName())
                        && questionData.question_status == 1) {
                    for (String answer : questionData.answer) {
                        if (answer.equals(options.get(i).select_num)) {
                            checkBox.setChecked(true);
                            contentTextView.setSelected(true);
                            nextButton.setEnabled(true);
                        }
                    }
                }
                checkBox.setOnCheckedChangeListener(new ListenTransCheckBoxCheckedListener(this, checkBox));
            }
        }
    }


    /**
     * Rebuilds questionData.answer from the current controls and scores it, then locks every row
     * against further input. Any exception is logged and stops the collection.
     */
    private void collectAnswers() {
        try {
            // With no rows, it returns before clearing, so the stored answer is left as it was.
            if (QuestionUtils.isListEmpty(optionViews)) {
                LogUtil.logInfo("list = null,return");
                return;
            }

            questionData.answer.clear();

            for (int i = 0; i < optionViews.size(); i++) {
                View optionView = optionViews.get(i);
                CompoundButton button;

                if (isMultipleChoice) {
                    button = (CompoundButton) optionView.findViewById(R.id.answer_check_box);
                } else {
                    button = (CompoundButton) optionView.findViewById(R.id.answer_radio_button);
                }

                if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                        && !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                    // A checked row adds the letter for its position, from A for index 0 to G for
                    // index 6; rows at index 7 or later add nothing. For example, checking the
                    // second and fourth rows gives [B, D].
                    if (button.isChecked()) {
                        switch (i) {
                            case 0:
                                questionData.answer.add("A");
                                break;
                            case 1:
                                questionData.answer.add("B");
                                break;
                            case 2:
                                questionData.answer.add("C");
                                break;
                            case 3:
                                questionData.answer.add("D");
                                break;
                            case 4:
                                questionData.answer.add("E");
                                break;
                            case 5:
                                questionData.answer.add("F");
                                break;
                            case 6:
                                questionData.answer.add("G");
                                break;
                            default:
                                break;
                        }
                        questionData.answer.get(0).equals(options.get(i).select_num);
                        LogUtil.logInfoWithTag("listen_trans", questionData.toString());
                    }
                }

                // In review, each choice row gets an icon: error for a checked wrong option,
                // unchecked for an unchecked wrong option, and right for the rest. A right option
                // left unchecked still lowers allCorrect, and sorting rows all get the checked
                // icon.
                if (reviewState == 1) {
                    if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                            && !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                        if (button.isChecked() && options.get(i).is_right == 0) {
                            button.setBackgroundResource(R.drawable.task_error);
                            allCorrect = false;
                        } else if (!button.isChecked() && options.get(i).is_right == 0) {
                            button.setBackgroundResource(R.drawable.task_uncheck);

                        } else {
                            button.setBackgroundResource(R.drawable.task_right);
                            if (!button.isChecked() && 1 == options.get(i).is_right) {
                                allCorrect = false;
                            }
                        }
                    } else {
                        button.setBackgroundResource(R.drawable.task_checkbox_checked);
                    }
                } else if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                        && !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)
                        && button.isChecked() != (options.get(i).is_right == 1)) {
                    allCorrect = false;
                }
                // allCorrect is lowered for choice types in and outside review, so isRight follows
                // the chosen options here.
                isRight = allCorrect;
                // Disables the button and removes the row's click handling, so answers are fixed
                // once collected.
                button.setClickable(false);
                optionView.setOnClickListener(null);
                optionView.setClickable(false);
            }


            //听音排序作答

            if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                    || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                // Sorting answers are the picked option indices in order, turned into letters and
                // inserted at the front positions of the answer list.
                for (int i = 0; i < sortIndices.size(); i++) {
                    questionData.answer.add(i, QuestionUtils.indexToLetter(sortIndices.get(i)));
                }
            }
        } catch (Exception e) {

            LogUtil.logException(e);
        }
    }

    /**
     * Marks the question answered, fills in task id, question id and elapsed seconds, writes the
     * data back onto question and submits it with requestCallback. The guards skip this when
     * parsing or setup failed or when it was already submitted.
     */
    private void saveAnswer() {
        if (questionData == null || question == null || question.question_data == null || recordDao == null) {
            return;
        }
        if (questionData.question_status == 1) {
            return;
        }

        questionData.question_status = 1;
        questionData.task_id = question.task_id;
        questionData.question_id = question.question_id;
        // Integer division truncates to whole seconds; for example, 75300 ms is sent as "75".
        questionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;

        question.question_data = (JSONObject) JSONObject.toJSON(questionData);
        question.question_isrigth = isRight;
        AnswerSubmitter.submit(getActivity(), question.question_data, requestCallback, TAG);

    }

    /**
     * Only a player that is still playing gets its listeners cleared, is stopped and dropped, and
     * has its animation stopped; playVoice creates a new player if it is null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.stop();
            mediaPlayer = null;
            speakAnimation.stop();
        }
    }

    /**
     * Routes the four clickable views: Next, restart audio, closing the enlarged text and opening
     * it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_next:
                // The next-question tracking event is sent for every task type except error
                // listening.
                if (!EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)) {
                    EventTracker.onEvent(getActivity(), "task_listenTpo_nextQuestion");
                }
                handleNext();
                break;
            case R.id.ll_restart:
                if (!isReplaying) {
                    playVoice();
                } else {
                    replayVoice();
                }

                break;
            case R.id.iv_close_big_view:
                bigViewLayout.setVisibility(View.GONE);
                // Both big-view branches cast the parent to ListenErrorMainFragment to hide or
                // show its navigation bar, so this fragment must be hosted inside one.
                parentFragment = (ListenErrorMainFragment) getParentFragment();
                parentFragment.navigationBar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_top_original_toggle:
                // Opening works only while the enlarged text is hidden; it renders the text with
                // or without tappable core words, according to the checkbox.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    parentFragment = (ListenErrorMainFragment) getParentFragment();
                    parentFragment.navigationBar.setVisibility(View.GONE);
                    bigViewLayout.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            showText(true, bigTextView);
                        } else {
                            showText(false, bigTextView);
                        }
                    }
                    bigViewLayout.setEnabled(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * For error-listening tasks, the first call switches to review, shows the analysis, collects
     * and saves, and a later call posts the next event. For other tasks, one call collects, saves
     * and posts the event unless this is the last question.
     */
    private void handleNext() {
        if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)) {
            if (reviewState == 0) {
                reviewState = 1;
                // refreshState runs before collectAnswers, so fillSortViews reads the answer list
                // as it stood before this collection.
                refreshState();
                collectAnswers();
                saveAnswer();
            } else {
                EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
            }
        } else {
            if (isFinally) {
                nextButton.setText(R.string.exam_exercise_check);
            } else {
                nextButton.setText(R.string.choose_type_next);
            }
            collectAnswers();
            saveAnswer();

            if (!isFinally) {
                EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
            }
        }
    }

    /**
     * Attaches the initial prepared and completion listeners; playVoice later replaces both with
     * its own.
     */
    private void bindMediaListeners() {
        mediaPlayer.setOnPreparedListener(new ListenTransMediaPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new ListenTransResetCompletionListener(this));
    }

    /**
     * Loads and plays the question audio through MediaFetcher, creating a player if onDetach
     * dropped it, then installs the start and completion listeners; a failure is logged and shown
     * as a network error toast.
     */
    private void playVoice() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            MediaFetcher.playAudio(getActivity(), voiceUrl, mediaPlayer);
            mediaPlayer.setOnPreparedListener(new ListenTransStartPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new ListenTransCompletionListener(this));
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtils.showToast(getActivity(), R.string.network_error);
        }
    }

    /**
     * Resumes the already loaded player and starts the speaker animation, but does nothing while
     * it is playing, so repeated taps do not restart it.
     */
    final void replayVoice() {
        shouldStartPlayback = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            shouldStartPlayback = false;
        }

        if (shouldStartPlayback) {
            speakIcon.setImageDrawable(speakAnimation);
            speakAnimation.start();
            mediaPlayer.start();
        }
    }

    /**
     * With core words on, it looks up dictionary words, enables link clicks and shows the plain
     * text with tappable spans, which drops the HTML formatting. With core words off, it shows the
     * formatted Spanned with no tappable words.
     */
    final void showText(boolean showCoreWord, WordIteratorTextView textView) {
        if (showCoreWord) {
            matchedWords = findKnownWords();
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(buildClickableText(questionPlainText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Sends one parameterized query per space-split token and keeps the tokens that match a row
     * exactly; a word that appears twice in the text is added twice.
     */
    private List<String> findKnownWords() {
        List<String> list = new ArrayList<>();
        if (easyDictDb != null && questionWords != null && questionWords.length > 0) {
            for (String word : questionWords) {
                Cursor cursor = easyDictDb.rawQuery("select * from t_words where english = ?", new String[]{word});
                if (cursor.moveToNext()) {
                    list.add(word);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Wraps the plain text and sets a ListenTransWordSpan over each matched word at the position
     * StringUtils.findWord returns; a negative position skips that word. For example, "dog" found
     * at 4 gets a span over 4 to 7.
     */
    private SpannableStringBuilder buildClickableText(String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        spannable.append(text);
        if (matchedWords.size() > 0) {
            for (int i = 0, size = matchedWords.size(); i < size; i++) {
                String word = matchedWords.get(i);
                int index = StringUtils.findWord(text, word);
                if (index < 0) {
                    continue;
                }
                spannable.setSpan(new ListenTransWordSpan(this, word), index, index + word.length(), 0);
            }
        }
        return spannable;
    }

    /**
     * Looks up the Chinese meaning of a tapped word and shows it in a dialog under the underlined
     * English word, falling back to the no-result string. It uses easyDictDb without a null check;
     * word spans exist only when words were matched, which needs the database to be open.
     */
    final void showTranslation(String word) {
        EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");
        Cursor cursor = easyDictDb.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String result = getResources().getString(R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();

        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView wordText = (TextView) dialog.findViewById(R.id.tv_english);
        TextView chineseText = (TextView) dialog.findViewById(R.id.tv_chinese);

        wordText.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Turns each literal backslash-n pair stored in the dictionary into a real line break, so
        // "n. dog\nv. follow" shows on two lines.
        chineseText.setText(result.replace("\\n", "\n"));
        dialog.show();
    }

}
