/*
 * Shows one English-to-Chinese translation question inside a parent FanduPracticeMainFragment. The
 * arguments supply a TaskQuestion, whose JSON data and description are bound to translate-specific
 * models. The fragment has two states, answering and answered, and submitOrNext switches between
 * them. The first press reveals the reference explanation, locks the answer field and submits the
 * answer once. A later press posts TaskFanduNextEvent. An enlarged text view can show the question
 * with words found in a local dictionary database made clickable, and tapping such a word opens
 * its Chinese meaning in a dialog.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_TRANSLATE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_TRANSLATE;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目分类：英译汉类型Fragment
 */
public class TranslationTypeFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to AnswerSubmitter as the tag for the save request.
     */
    private static final String logTag = TranslationTypeFragment.class.getSimpleName();

    // 题目状态：作答中 / 已提交
    private static final int TASK_STATE_QUESTION = 0;
    /**
     * Both constants are also stored as questionData.question_status, so a saved status of 1
     * reopens the question already answered.
     */
    private static final int TASK_STATE_ANSWER = 1;

    /**
     * The question HTML parsed with its spans kept. It is shown whenever known words are not
     * highlighted.
     */
    private Spanned questionSpanned;
    /**
     * The plain-text form of the same HTML. It is used for splitting into words and for placing
     * highlight spans.
     */
    private String questionText;
    private TextView tipsText;
    Button startButton;
    private EditText answerEdit;
    private TextView taAnswerHint;
    private View taAnswerLine;
    private TextView rightAnswerHint;
    private TextView rightAnswerText;
    private ImageView originalToggle;
    private WordIteratorTextView originalText;
    private InnerScrollView innerScrollView;
    private ScrollView parentScrollView;

    private LinearLayout bigView;
    private ImageView closeBigViewButton;
    WordIteratorTextView bigTextView;
    CheckBox coreWordCheckBox;
    /**
     * The plain question text split on single spaces. Each piece is looked up as it is, so
     * punctuation stays attached; for example, "cat." is queried, not "cat".
     */
    private String[] words;
    private List<String> knownWords;

    /**
     * Set only when the question opens unanswered. It stays null for a reloaded answered question,
     * so submitOrNext then skips hiding the keyboard.
     */
    private InputMethodManager inputMethodManager = null;

    TaskQuestion taskQuestion;
    TaskQuestionData_TRANSLATE questionData;
    private TaskQuestionDesc_TRANSLATE questionDesc;
    /**
     * Read from the arguments. When true, the button in the answered state reads finish instead of
     * next.
     */
    private boolean isFinally;
    TaskQuestionDao questionDao;

    // 记录开始进入页面的时间
    private long startTime;
    private String taskType;// 本次任务的类型

    /**
     * Opened only when easy_dic.db exists in the dictionary directory, and null otherwise. With no
     * database, findKnownWords returns an empty list.
     */
    private SQLiteDatabase database;
    private FanduPracticeMainFragment parentPracticeFragment;
    /**
     * Receives the result of the answer submission made in saveAnswerProgress.
     */
    private StringResponseCallback saveCallback = new TranslationTypeRequestCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_task_translation, container, false);
        // Turns off hardware acceleration for the whole inflated layout.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return view;
    }

    ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view creation starts in the answering state. A saved answered status is restored
        // further down by calling submitOrNext.
        state = TASK_STATE_QUESTION;
        startTime = System.currentTimeMillis();
        // With no activity, nothing is bound and only the bare layout is shown.
        if (getActivity() != null) {
            view.findViewById(R.id.root).getRootView().setBackgroundColor(Color.WHITE);

            progressDialog = DialogUtils.createLoadingDialog(getActivity());
            if (getArguments() != null) {
                taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
                isFinally = getArguments().getBoolean("isFinally", false);
                taskType = getArguments().getString("task_key", "");

                if (taskQuestion != null) {
                    // The raw JSONObjects are serialised and bound to the translate models. If
                    // there is no TaskQuestion, both models stay null.
                    questionData = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskQuestionData_TRANSLATE.class);
                    questionDesc = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_TRANSLATE.class);
                }
            }

            // Missing arguments or missing question data stop the setup here, before any listener
            // or text is set.
            if (questionData == null || questionDesc == null) {
                return;
            }

            // A null answer becomes an empty string, so the restore branch below has text to put
            // into the field.
            if (questionData.answer == null) {
                questionData.answer = new String();
            }
            if (questionData.question_status == TASK_STATE_QUESTION) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            originalToggle = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
            originalToggle.setOnClickListener(this);
            tipsText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
            originalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);

            // The text view builds its own long-press handler from offsets of 5 and 10 dp and the
            // tag "task". The enlarged view below uses 12 and 5 dp.
            originalText.setOnLongClickListener(originalText.getOnLongClickListener(DensityUtil.dpToPx(getActivity(), 5.0F), DensityUtil.dpToPx(getActivity(), 10.0F), "task"));

            startButton = (Button) view.findViewById(R.id.start_practice_button);
            // Starts disabled. The restore branch below enables it before calling submitOrNext.
            startButton.setEnabled(false);
            startButton.setOnClickListener(this);

            answerEdit = (EditText) view.findViewById(R.id.et_yourAnswer);
            rightAnswerHint = (TextView) view.findViewById(R.id.tv_rightAnswer_hint);
            rightAnswerText = (TextView) view.findViewById(R.id.tv_rightAnswer);
            taAnswerHint = (TextView) view.findViewById(R.id.tv_taAnswer_hint);
            taAnswerLine = view.findViewById(R.id.tv_taAnswer_line);

            parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
            innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
            innerScrollView.setOnClickListener(this);
            // The inner scroll view is given the outer ScrollView through its public field.
            innerScrollView.parentScrollView = parentScrollView;

            answerEdit.addTextChangedListener(new AnswerTextWatcher(this));

            bigView = (LinearLayout) view.findViewById(R.id.rl_big_view);
            coreWordCheckBox = (CheckBox) bigView.findViewById(R.id.cb_coreWord);
            closeBigViewButton = (ImageView) bigView.findViewById(R.id.iv_close_big_view);
            closeBigViewButton.setOnClickListener(this);
            bigTextView = (WordIteratorTextView) bigView.findViewById(R.id.big_text_view);

            bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(DensityUtil.dpToPx(getActivity(), 12.0F), DensityUtil.dpToPx(getActivity(), 5.0F), "task"));

            // Starts empty, so highlightKnownWords has a list to read even before any dictionary
            // lookup has run.
            knownWords = new ArrayList<>();

            String dbPath = DictionaryManager.easyDirPath + "/easy_dic.db";
            File file = new File(dbPath);
            if (file.exists()) {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }

            // The HTML is parsed twice: once to plain text and once with its spans kept for the
            // unhighlighted display.
            questionText = Html.fromHtml(questionDesc.question_text).toString();
            questionSpanned = Html.fromHtml(questionDesc.question_text);
            words = questionText.split(" ");

            coreWordCheckBox.setVisibility(View.VISIBLE);
            coreWordCheckBox.setOnCheckedChangeListener(new TranslationCheckListener(this));

            // The top text always shows the unhighlighted spans. Highlighting applies only to the
            // enlarged view.
            showOriginalText(false, originalText);
            rightAnswerText.setText(Html.fromHtml(questionDesc.question_explanation));
            // A question saved as answered is replayed. The answer is put back and submitOrNext
            // moves the state to answered, which redraws the views.
            if (questionData.question_status == TASK_STATE_ANSWER) {
                if (questionData.answer == null) {
                    return;
                }
                startButton.setEnabled(true);
                answerEdit.setText(questionData.answer);
                // This redraw calls saveAnswerProgress, but nothing is resubmitted because
                // question_status is already the answered value.
                submitOrNext();
            }

            // For a replayed answer this draws the answered state a second time, again without
            // resubmitting.
            updateViews();
        }
    }

    /**
     * Sets the labels and visibility for the current state. The answered branch makes the answer
     * field read-only and then saves.
     */
    private void updateViews() {
        if (state == TASK_STATE_QUESTION) {
            tipsText.setText(R.string.translation_type_question_hint);
            startButton.setText(R.string.commit_answer);
            rightAnswerHint.setVisibility(View.GONE);
            rightAnswerText.setVisibility(View.GONE);
            taAnswerHint.setVisibility(View.GONE);
            taAnswerLine.setVisibility(View.GONE);
            answerEdit.setEnabled(true);

            onQuestionShown();
        } else {
            tipsText.setText(R.string.translation_type_answer_hint);
            if (isFinally) {
                startButton.setText(R.string.task_finish);
            } else {
                startButton.setText(R.string.choose_type_next);
            }
            rightAnswerHint.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            taAnswerHint.setVisibility(View.GONE);
            taAnswerLine.setVisibility(View.GONE);
            // Removing the key listener and focus stops typing while keeping the text visible.
            // Nothing in this class switches the state back to answering.
            answerEdit.setKeyListener(null);
            answerEdit.setFocusable(false);

            onAnswerShown();

            // Runs on every draw of the answered state. The status check inside saveAnswerProgress
            // limits this to one submission.
            saveAnswerProgress();
        }
    }

    private void onAnswerShown() {
    }

    private void onQuestionShown() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Closing the enlarged view shows the parent's navigation bar again. The parent fragment
        // must be a FanduPracticeMainFragment, or the cast throws.
        case R.id.iv_close_big_view:
            bigView.setVisibility(View.GONE);
            parentPracticeFragment = (FanduPracticeMainFragment) getParentFragment();
            parentPracticeFragment.navigationBarContainer.setVisibility(View.VISIBLE);

            break;
        case R.id.iv_top_original_toggle:
            if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_fandu_unfold");
            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_jingdu_unfold");
            }

            // The enlarged view opens only from the hidden state. The keyboard is hidden first,
            // then the parent's navigation bar. The big text is redrawn to match the check box.
            if (bigView.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                parentPracticeFragment = (FanduPracticeMainFragment) getParentFragment();
                parentPracticeFragment.navigationBarContainer.setVisibility(View.GONE);
                bigView.setVisibility(View.VISIBLE);

                if (coreWordCheckBox != null) {
                    if (coreWordCheckBox.isChecked()) {
                        showOriginalText(true, bigTextView);
                    } else {
                        showOriginalText(false, bigTextView);
                    }
                }
                bigView.setEnabled(true);
            }
            break;
        // Only records an event chosen by the task type. Nothing else changes.
        case R.id.tv_loadMore:
            if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_fandu_moreTranslationAnswer");
            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_jingdu_moreTranslationAnswer");
            }
            break;
        case R.id.start_practice_button:
            submitOrNext();
            break;
        default:
            break;
        }
    }

    /**
     * The first call moves from answering to answered, redraws (which saves) and hides the
     * keyboard. Any later call records an event for the task type and posts TaskFanduNextEvent on
     * the default EventBus.
     */
    private void submitOrNext() {
        if (state == TASK_STATE_QUESTION) {
            state = TASK_STATE_ANSWER;
            updateViews();
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(answerEdit.getWindowToken(), 0);
            }
        } else {
            if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_fandu_submitTranslation");
            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                EventTracker.onEvent(getActivity(), "task_jingdu_submitTranslation");
            }
            EventBus.getDefault().post(new TaskFanduNextEvent());
        }
    }

    /**
     * 保存本题的答案等
     */
    private void saveAnswerProgress() {
        questionDao = new TaskQuestionDao(getActivity());
        if (questionData != null && taskQuestion != null && taskQuestion.question_data != null && questionDao != null) {
            // Guards against a second submission: after the first pass, question_status equals
            // TASK_STATE_ANSWER, so later redraws skip this block.
            if(questionData.question_status != TASK_STATE_ANSWER){
                questionData.question_status = state;
                questionData.question_id = taskQuestion.question_id;
                questionData.task_id = taskQuestion.task_id;
                // Whole seconds since onViewCreated, as a string. For example, 95,400 ms gives
                // "95", because integer division drops the remainder.
                questionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;
                // The updated model is written back into taskQuestion before it is sent, so the
                // in-memory question also records the answered state.
                taskQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
                AnswerSubmitter.submit(getActivity(), taskQuestion.question_data, saveCallback, logTag);
            }
        }
    }

    /**
     * Either TASK_STATE_QUESTION or TASK_STATE_ANSWER. Only onViewCreated and submitOrNext set it.
     */
    private int state;

    /**
     * With the flag set, this queries the dictionary again, turns on link clicks and shows the
     * plain text with known words clickable. Without it, the original HTML spans are shown and no
     * lookup is made.
     */
    final void showOriginalText(boolean isCoreWordProtected, WordIteratorTextView textView) {
        if (isCoreWordProtected) {
            knownWords = findKnownWords();
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(highlightKnownWords(questionText), TextView.BufferType.SPANNABLE);

        } else {
            textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Runs one parameterised query per split word and keeps each word that matches at least one
     * row. A word repeated in the text is kept each time it appears. With no database, the result
     * is an empty list.
     */
    private List<String> findKnownWords() {
        List<String> list = new ArrayList<String>();
        if (database != null && words != null && words.length > 0) {
            for (String word : words) {
                Cursor cursor = database.rawQuery("select * from t_words where english = ?", new String[] { word });
                if (cursor.moveToNext()) {
                    list.add(word);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Adds a clickable span for each known word at the position StringUtils.findWord returns, and
     * skips the word when that position is negative. A repeated word is searched with the same
     * arguments each time.
     */
    private SpannableStringBuilder highlightKnownWords(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(text);
        if (knownWords.size() > 0) {
            int size = knownWords.size();
            for (int i = 0; i < size; i++) {
                String word = knownWords.get(i);
                int start = StringUtils.findWord(text, word);
                if (start < 0) {
                    continue;
                }
                // end is exclusive. For example, "river" found at 12 covers 12 to 17.
                int end = start + word.length();
                TranslationTypeClickableSpan clickableSpan = new TranslationTypeClickableSpan(this, word);
                builder.setSpan(clickableSpan, start, end, 0);
            }
        }
        return builder;
    }


    /**
     * 展示解释
     *
     */
    final void showWordMeaning(String key) {
        // Looks up the chinese column for the exact word and uses the no-result text when there is
        // no row. database is used here without a null check. Spans from highlightKnownWords exist
        // only when findKnownWords found words, and that requires an open database.
        EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");

        String noResult = getResources().getString(R.string.exam_transfer_no_result);

        Cursor cursor = database.rawQuery("select chinese from t_words where english = ?", new String[] { key });
        String explain;

        if (cursor.moveToNext()) {
            explain = cursor.getString(0);
        } else {
            explain = noResult;
        }
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView english = (TextView) dialog.findViewById(R.id.tv_english);

        TextView chinese = (TextView) dialog.findViewById(R.id.tv_chinese);
        // The word is wrapped in <u> and parsed as HTML, so it appears underlined.
        english.setText(Html.fromHtml("<u>" + key + "</u>"));
        // Two-character backslash-n sequences in the meaning become real line breaks. For example,
        // "a\nb" is shown on two lines.
        chinese.setText(explain.replace("\\n", "\n"));
        dialog.show();
    }
}
