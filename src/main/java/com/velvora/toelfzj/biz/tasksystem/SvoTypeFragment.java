/*
 * Shows one subject, verb and object question, in which the user fills three slots from an option
 * dialog, then grades them against the correct answers, submits the result and moves to the next
 * question. onViewCreated parses the question JSON from the arguments, binds the views and either
 * starts fresh or restores a saved answer. The field status drives a two-step flow through
 * commitOrNext: at 0 the first call grades and submits, and at 1 the next call posts a
 * next-question event. The original sentence can also be opened in a larger view, where core-word
 * mode makes dictionary words clickable to show their meaning from a local SQLite dictionary.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.QuestionSvoAnswer;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_SVO;
import com.velvora.toelfzj.Models.TaskQuestionDesc_SVO;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.ChooseSvoDialog;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务SVO类型Fragment
 */
public class SvoTypeFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed as the request tag to AnswerSubmitter.submit, and used nowhere else in this class.
     */
    private static final String TAG = SvoTypeFragment.class.getSimpleName();

    /**
     * Holds the raw question whose question_data and question_desc JSON are parsed into the next
     * two fields; saveAnswer writes the updated answer data back into it.
     */
    TaskQuestion taskQuestion;
    TaskQuestionData_SVO questionData;
    private TaskQuestionDesc_SVO questionDesc;

    /**
     * Opened only when the dictionary file exists, so it stays null otherwise; findDictWords
     * checks for null before querying.
     */
    private SQLiteDatabase database;
    /**
     * Refilled by findDictWords each time core-word mode is shown, then read by buildClickableText
     * to place the spans.
     */
    private List<String> dictWords;// 词典中可以点击的词
    /**
     * Plain text of the HTML sentence, used for the clickable core-word text, while
     * questionSpanned keeps the HTML formatting for the normal display.
     */
    private String questionText;
    private Spanned questionSpanned;
    /**
     * Split on single spaces, so punctuation stays attached: "The cat sat." yields "sat.", which
     * is looked up in the dictionary as "sat.".
     */
    private String[] questionWords;
    /**
     * 0 while the user is answering and 1 once the result is shown; only commitOrNext moves it
     * from 0 to 1.
     */
    private int status;

    TextView subjectView; // 主语TextView
    private ImageView subjectCheckIcon; // 主语判断对错提示Icon
    TextView predicateView; // 谓语TextView
    private ImageView predicateCheckIcon; // 谓语判断对错提示Icon
    TextView objectView; // 宾语TextView
    private ImageView objectCheckIcon; // 宾语判断对错提示Icon
    private TextView subjectAnswerView; // 主语答案提示TextView
    private TextView predicateAnswerView; // 谓语答案提示TextView
    private TextView objectAnswerView; // 宾语答案提示TextView

    private ImageView closeBigViewIcon; // 大view关闭按钮
    private ImageView toggleOriginalIcon; // 小view原句展开按钮

    CheckBox coreWordCheckBox; // 大view核心词复选框
    private WordIteratorTextView originalTextView; // 原句TextView
    private LinearLayout bigViewLayout; // 大view根布局
    WordIteratorTextView bigTextView; // 大view原句TextView

    private LinearLayout subjectRightLayout;// 主语错误答案提示布局
    private LinearLayout predicateRightLayout;// 谓语错误答案提示布局
    private LinearLayout objectRightLayout;// 宾语错误答案提示布局

    private Button commitButton;// 提交/下一题按钮
    private ScrollView parentScrollView; // 最外侧scrollview

    /**
     * Selects the button label after grading: task_finish for the last question, otherwise
     * choose_type_next.
     */
    private boolean isFinalQuestion;// 是否是该部分的最后一道题
    private TextView hintView; // 提示文字

    TaskQuestionDao questionDao;
    ProgressDialog progressDialog;
    private ExceptionDao dbHelper;
    /**
     * Set in onViewCreated; saveAnswer turns the time elapsed since then into duration_in_sec.
     */
    private long startTime;


    /**
     * Reset to true at the start of each showResult, cleared by any wrong slot, and then copied
     * into isRight.
     */
    private boolean allCorrect = true; // 主谓宾是否都正确

    /**
     * Compared with EnumTaskType names to choose the analytics event names and the rules for
     * restoring answers on error-review tasks.
     */
    String taskKey; // Fragment 类型 Key

    /**
     * Compared with EnumTaskStatus.STATUS_DONE to decide whether an error-review task shows its
     * saved answer.
     */
    private String taskStatusValue = ""; // task 状态

    private InnerScrollView innerScrollView;

    /**
     * Filled from getParentFragment when the big view opens or closes; the cast requires the
     * parent to be a FanduPracticeMainFragment.
     */
    private FanduPracticeMainFragment parentPracticeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_task_svo, container, false);
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // A detached fragment has no context for the dialogs and DAOs below, so setup stops here.
        if (getActivity() == null) {
            return;
        }

        startTime = System.currentTimeMillis();
        dbHelper = new ExceptionDao(getActivity());

        progressDialog = DialogUtils.createLoadingDialog(getActivity());

        // Every question starts in answering mode; restoring a saved answer below moves it to 1
        // through commitOrNext.
        status = 0;

        if (getArguments() != null) {
            // The argument keys TaskQuestion, isFinally, task_key and task_status must match what
            // the creator of this fragment puts in the bundle.
            taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinalQuestion = getArguments().getBoolean("isFinally", false);
            taskKey = getArguments().getString("task_key", "");
            taskStatusValue = getArguments().getString("task_status", "");

            // 将JSON对象转换为SVO题型的类
            if (taskQuestion != null) {
                // 答题数据：作答答案和状态
                questionData = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskQuestionData_SVO.class);

                // 题目描述：原句、正确答案和选项
                questionDesc = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_SVO.class);

                // Starts from the stored correctness flag; showResult overwrites it once the
                // question is graded.
                isRight = taskQuestion.question_isrigth;
            }
        }

        // When the question or either parsed part is missing, no views are bound and no listeners
        // are set.
        if (questionData == null || questionDesc == null) {
            return;
        }

        // Reads question_status as a string from the raw JSON; "0" means unanswered, so the answer
        // list is rebuilt as three empty slots.
        if (taskQuestion.question_data.getString("question_status").equalsIgnoreCase("0")) {
            if (questionData.answer != null && questionData.answer.size() != 0) {
                questionData.answer.clear();
            } else {
                questionData.answer = new ArrayList<>();
            }

             // The slots are always added in the order S, V, O, each with an empty value.
             questionData.answer.add(new QuestionSvoAnswer("S",""));
             questionData.answer.add(new QuestionSvoAnswer("V", ""));
             questionData.answer.add(new QuestionSvoAnswer("O",""));
        }

        subjectView = (TextView) rootView.findViewById(R.id.tv_zhuyu);
        predicateView = (TextView) rootView.findViewById(R.id.tv_weiyu);
        objectView = (TextView) rootView.findViewById(R.id.tv_binyu);
        subjectView.setOnClickListener(this);
        predicateView.setOnClickListener(this);
        objectView.setOnClickListener(this);
        // Each watcher checks all three views, so a change in any one slot enables or disables the
        // commit button according to the whole answer.
        subjectView.addTextChangedListener(new SvoAnswerWatcher());
        predicateView.addTextChangedListener(new SvoAnswerWatcher());
        objectView.addTextChangedListener(new SvoAnswerWatcher());

        subjectCheckIcon = (ImageView) rootView.findViewById(R.id.iv_checkZhuyu);
        predicateCheckIcon = (ImageView) rootView.findViewById(R.id.iv_checkWeiyu);
        objectCheckIcon = (ImageView) rootView.findViewById(R.id.iv_checkBinyu);

        toggleOriginalIcon = (ImageView) rootView.findViewById(R.id.iv_top_original_toggle);
        toggleOriginalIcon.setOnClickListener(this);

        subjectRightLayout = (LinearLayout) rootView.findViewById(R.id.layout_zhuyu_rightAnswer);
        predicateRightLayout = (LinearLayout) rootView.findViewById(R.id.layout_weiyu_rightAnswer);
        objectRightLayout = (LinearLayout) rootView.findViewById(R.id.layout_binyu_rightAnswer);
        originalTextView = (WordIteratorTextView) rootView.findViewById(R.id.tv_top_original);
        // The two pixel offsets and the "task" label are passed to the view's own long-click
        // handler; the big view below uses different offsets.
        originalTextView.setOnLongClickListener(originalTextView.getOnLongClickListener(
                DensityUtil.dpToPx(getActivity(), 5.0F),
                DensityUtil.dpToPx(getActivity(), 10.0F),
                "task"));

        subjectAnswerView = (TextView) rootView.findViewById(R.id.tv_zhuyu_rightAnswer);
        predicateAnswerView = (TextView) rootView.findViewById(R.id.tv_weiyu_rightAnswer);
        objectAnswerView = (TextView) rootView.findViewById(R.id.tv_binyu_rightAnswer);

        hintView = (TextView) rootView.findViewById(R.id.tv_task_choose_tips);

        // 显示正确值
        for (TaskQuestionDesc_SVO.QuestionSvoKey key : questionDesc.key) {
            if ("S".equals(key.answer_type)) {
                subjectAnswerView.setText(key.answer_value);
            } else if ("V".equals(key.answer_type)) {
                predicateAnswerView.setText(key.answer_value);
            } else if ("O".equals(key.answer_type)) {
                objectAnswerView.setText(key.answer_value);
            }
        }

        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        parentScrollView = (ScrollView) rootView.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) rootView.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // The inner scroll view gets a reference to the outer ScrollView it sits inside.
        innerScrollView.parentScrollView = parentScrollView;

        bigViewLayout = (LinearLayout) rootView.findViewById(R.id.rl_big_view);
        // 控件位于rl_big_view布局内，所以通过rl_big_view寻找
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewIcon = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewIcon.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(
                DensityUtil.dpToPx(getActivity(), 12.0F),
                DensityUtil.dpToPx(getActivity(), 5.0F),
                "task"));

        dictWords = new ArrayList<>();
        // The dictionary lives in easy_dic.db under the dictionary manager's directory; it is
        // opened only if that file is already present.
        final String eliteDbPath = DictionaryManager.easyDirPath + "/easy_dic.db";
        if (new File(eliteDbPath).exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(eliteDbPath, null);
        }

        // Html.fromHtml is called twice: once flattened to a String for word splitting and spans,
        // and once kept as a Spanned for formatted display.
        questionText = Html.fromHtml(questionDesc.question_text).toString();
        questionSpanned = Html.fromHtml(questionDesc.question_text);
        questionWords = questionText.split(" ");

        coreWordCheckBox.setVisibility(View.VISIBLE);
        // The listener gets this fragment so it can call back into the package-private
        // setOriginalText.
        coreWordCheckBox.setOnCheckedChangeListener(new SvoTypeCheckListener(this));
        // The small view starts with plain formatted text and no clickable words.
        setOriginalText(false, originalTextView);

        // Error-review tasks restore a saved answer only if the question was answered and the
        // whole task is done; otherwise they reset to an unanswered state so the question can be
        // tried again.
        if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskKey)
                ) {
            if (questionData.question_status == 1 &&
                    taskStatusValue.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
                if(questionData.answer == null)return;
                for (QuestionSvoAnswer answer : questionData.answer) {
                    if ("S".equals(answer.answer_type)) {
                        subjectView.setText(answer.answer_value);
                    } else if ("V".equals(answer.answer_type)) {
                        predicateView.setText(answer.answer_value);
                    } else if ("O".equals(answer.answer_type)) {
                        objectView.setText(answer.answer_value);
                    }
                }
                // With status 0 this grades the restored answer and calls saveAnswer, which
                // returns at once because question_status is already 1, so the saved answer is not
                // resubmitted.
                commitOrNext();
            } else {
                // Resets the question to unanswered with three empty S, V and O slots, whatever
                // was saved before.
                questionData.question_status = 0;
                questionData.answer = new ArrayList<>();
                 questionData.answer.add(new QuestionSvoAnswer("S",""));
                 questionData.answer.add(new QuestionSvoAnswer("V", ""));
                 questionData.answer.add(new QuestionSvoAnswer("O",""));
            }
        } else {
            // For other task types, any answered question is shown graded, whatever the task
            // status.
            if (questionData.question_status == 1) {
                if(questionData.answer == null)return;
                for (QuestionSvoAnswer answer : questionData.answer) {
                    if ("S".equals(answer.answer_type)) {
                        subjectView.setText(answer.answer_value);
                    } else if ("V".equals(answer.answer_type)) {
                        predicateView.setText(answer.answer_value);
                    } else if ("O".equals(answer.answer_type)) {
                        objectView.setText(answer.answer_value);
                    }
                }
                commitOrNext();
            }
        }

        // Sets the hint and button text to match the status reached above.
        refreshHint();
    }


    /**
     * 根据当前的状态刷新提示文字和按钮文本
     */
    private void refreshHint() {

        // Status 0 shows the question hint and a commit label; status 1 shows the answer hint and
        // either a finish or a next label.
        if (status == 0) {
            hintView.setText(R.string.svo_type_question_hint);
            commitButton.setText(R.string.commit_answer);
        } else {
            hintView.setText(R.string.svo_type_answer_hint);
            if (isFinalQuestion) {
                commitButton.setText(R.string.task_finish);
            } else {
                commitButton.setText(R.string.choose_type_next);
            }
        }

    }

    /**
     * 提交答案
     */
    private void saveAnswer() {
        // A new DAO is made on every call.
        questionDao = new TaskQuestionDao(getActivity());

        if (questionData != null && taskQuestion != null && taskQuestion.question_data != null && questionDao != null) {
            // Guards against a second submit: once question_status is 1, nothing is sent.
            if (questionData.question_status == 1) {
                return;
            }

            // commitOrNext has already set status to 1 by now, so the submitted status is 1.
            questionData.question_status = status;
            questionData.question_id = taskQuestion.question_id;
            questionData.task_id = taskQuestion.task_id;
            // Integer division truncates toward zero: a start time of 10000 ms and a current time
            // of 75500 ms give 65500 / 1000 = 65, stored as "65".
            questionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;

            // Serialising the updated model back into the question makes the submitted JSON carry
            // the new status, ids, duration and answers.
            taskQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
            taskQuestion.question_isrigth = isRight;

            AnswerSubmitter.submit(getActivity(), taskQuestion.question_data, answerCallback, TAG);
        }
    }

    /**
     * The callback gets this fragment so it can respond to the submit result.
     */
    private StringResponseCallback answerCallback = new TaskRequestCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhuyu:
                // The indexes 1, 2 and 3 match showChooseDialog's title index for subject, verb
                // and object.
                showChooseDialog(1);// 选择对话框
                break;
            case R.id.tv_weiyu:
                showChooseDialog(2);// 选择对话框
                break;
            case R.id.tv_binyu:
                showChooseDialog(3);// 选择对话框
                break;
            case R.id.btn_commit:
                commitOrNext();
                break;
            case R.id.iv_top_original_toggle:
                // Analytics only fire for the two regular task types; error-review types log
                // nothing here.
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    EventTracker.onEvent(getActivity(), "task_fandu_unfold");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                    EventTracker.onEvent(getActivity(), "task_jingdu_unfold");
                }

                // The big view opens only when it is hidden, so tapping the toggle while it is
                // open does nothing.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    parentPracticeFragment = (FanduPracticeMainFragment) getParentFragment();
                    // The parent's navigation bar is hidden while the big view is open and shown
                    // again by the close icon.
                    parentPracticeFragment.navigationBarContainer.setVisibility(View.GONE);// 隐藏导航栏

                    bigViewLayout.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        // The big view follows the current checkbox state, so core-word mode
                        // carries over between openings.
                        if (coreWordCheckBox.isChecked()) {
                            setOriginalText(true, bigTextView);
                        } else {
                            setOriginalText(false, bigTextView);
                        }
                    }

                    bigViewLayout.setEnabled(true);
                }

                break;
            case R.id.iv_close_big_view:
                // Closing hides the big view and restores the parent's navigation bar, mirroring
                // the open branch.
                bigViewLayout.setVisibility(View.GONE);

                parentPracticeFragment = (FanduPracticeMainFragment) getParentFragment();
                parentPracticeFragment.navigationBarContainer.setVisibility(View.VISIBLE);// 显示导航栏
                break;
            default:
                break;
        }
    }

    /**
     * Sent as 1 or 0 in TaskFanduNextEvent, and stored as question_isrigth by saveAnswer.
     */
    private boolean isRight; // 本题是否回答正确

    private void commitOrNext() {
        // The order matters: showResult must set isRight before saveAnswer copies it into
        // question_isrigth.
        if (status == 0) {
            status = 1;
            refreshHint();
            showResult();// 显示结果
            saveAnswer();
        } else {
            // Second press after grading: logs analytics for the regular task types, then asks the
            // container to advance.
            if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                EventTracker.onEvent(getActivity(), "task_fandu_nextQuestion");
            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                EventTracker.onEvent(getActivity(), "task_jingdu_nextQuestion");
            }

            // Posts on the default EventBus with 1 if all three slots were right, else 0.
            EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));// 通知下一题
        }
    }

    /**
     * 显示结果
     */
    private void showResult() {
        // Removing the click listeners stops the choice dialog from reopening, so the graded
        // answer can't be changed.
        subjectView.setOnClickListener(null);
        predicateView.setOnClickListener(null);
        objectView.setOnClickListener(null);
        subjectCheckIcon.setVisibility(View.VISIBLE);
        predicateCheckIcon.setVisibility(View.VISIBLE);
        objectCheckIcon.setVisibility(View.VISIBLE);
        LogUtil.logInfo("主语：" + subjectView.getText() + "...." + subjectAnswerView.getText());
        LogUtil.logInfo("谓语：" + predicateView.getText() + "...." + predicateAnswerView.getText());
        LogUtil.logInfo("宾语：" + objectView.getText() + "...." + objectAnswerView.getText());

        allCorrect = true;
        // Exact, case-sensitive string match: "The cat" against "the cat" is graded wrong.
        if (subjectView.getText().toString().equals(subjectAnswerView.getText().toString())) {
            subjectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            subjectCheckIcon.setImageResource(R.drawable.task_error);
            subjectRightLayout.setVisibility(View.VISIBLE);

            // A wrong slot is struck through and greyed, and the layout holding its correct answer
            // is made visible.
            subjectView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            subjectView.setTextColor(Color.rgb(0x9b, 0x9b, 0x9b));

            allCorrect = false;
        }
        if (predicateView.getText().toString().equals(predicateAnswerView.getText().toString())) {
            predicateCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            predicateCheckIcon.setImageResource(R.drawable.task_error);
            predicateRightLayout.setVisibility(View.VISIBLE);

            predicateView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            predicateView.setTextColor(Color.rgb(0x9b, 0x9b, 0x9b));

            allCorrect = false;
        }
        if (objectView.getText().toString().equals(objectAnswerView.getText().toString())) {
            objectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            objectCheckIcon.setImageResource(R.drawable.task_error);
            objectRightLayout.setVisibility(View.VISIBLE);

            objectView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            objectView.setTextColor(Color.rgb(0x9b, 0x9b, 0x9b));

            allCorrect = false;
        }

        // With three right slots isRight is true; one mismatch is enough to make it false.
        isRight = allCorrect;
    }

    /**
     * 显示选项
     *
     * @param titleIndex 对应标题 1：主语；2：谓语；3：宾语
     */
    private void showChooseDialog(int titleIndex) {
        // Showing a dialog needs an attached activity.
        if (getActivity() == null) return;

        if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
            EventTracker.onEvent(getActivity(), "task_fandu_textFieldClick");
        } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
            EventTracker.onEvent(getActivity(), "task_jingdu_textFieldClick");
        }

        ChooseSvoDialog dialog = new ChooseSvoDialog(getActivity(), R.style.customDialog);
        dialog.setTopTitle(titleIndex);
        List<String> list = new ArrayList<>();
        // With no options, the fragment shows a toast, records an ERROR_CODE_NO_OPTIONS exception
        // with the time, the question and the user id, and posts a next-question event; the dialog
        // is still shown below with an empty list.
        if (questionDesc.options == null || questionDesc.options.size() == 0) {
            ToastUtils.showToast(getActivity(), "选项错误，直接进入下一题！！");

            if (dbHelper == null) {
                dbHelper = new ExceptionDao(getActivity());
            }

            dbHelper.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(),
                    System.currentTimeMillis() + "",
                    taskQuestion.toString(),
                    UserInfo.getInstance(getActivity()).userId + ""));

            // isRight here still holds the stored flag or the last grade, because this question
            // was not graded in this path.
            EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));// 通知下一题
        } else {
            // Options are listed in their stored order using their select_text.
            for (TaskQuestionDesc_SVO.QuestionSvoOption svoOption : questionDesc.options) {
                list.add(svoOption.select_text);
            }
        }
        dialog.setFlowValue(list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The listener gets the title index so the chosen option goes to the matching slot; it is
        // attached after show.
        dialog.setOnOneCheckedListener(new ChoiceCheckedListener(this, titleIndex));
    }

    /**
     * 显示原句：显示核心词时，词典中收录的单词可点击查看释义
     *
     * @param isCoreWord 是否显示核心词
     */
    final void setOriginalText(boolean isCoreWord, WordIteratorTextView textView) {
        // Core-word mode queries the dictionary again and sets a link movement method so the spans
        // respond to taps; otherwise the formatted sentence is shown with no spans added here.
        if (isCoreWord) {
            dictWords = findDictWords();
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(buildClickableText(questionText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 查词典获取原句中词典收录的单词
     */
    private List<String> findDictWords() {
        // One query per split word; a repeated word is added once for each occurrence, so "the cat
        // and the dog" lists "the" twice if the dictionary has it.
        List<String> dictWords = new ArrayList<>();
        if (database != null && questionWords != null && questionWords.length > 0) {
            for (String string : questionWords) {
                // The word is passed as a bound argument, so quotes or punctuation in it cannot
                // change the SQL; only the existence of a row matters.
                Cursor cursor = database.rawQuery("select * from t_words where english = ?", new String[]{string});
                if (cursor.moveToNext()) {
                    dictWords.add(string);
                }
                cursor.close();
            }
        }

        return dictWords;
    }

    /**
     * 为词典中的单词建立可点击的文字
     */
    private SpannableStringBuilder buildClickableText(String content) {
        // The builder copies content, so spans attach to the copy and leave questionText
        // unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(content);

        if (dictWords.size() > 0) {
            int dictWordsSize = dictWords.size();
            for (int i = 0; i < dictWordsSize; i++) {
                String word = dictWords.get(i);
                // Only the first whole occurrence gets a span. In "The cat sat", "cat" gives 4..7.
                int start = StringUtils.findWord(content, word);
                // Words not found whole in the text, such as when StringUtils.findWord rejects a
                // match inside a longer word, get no span.
                if (start < 0) {
                    continue;
                }
                // Each span holds its word and this fragment, so a tap can call showWordMeaning;
                // duplicate list entries put a second span over the same range.
                builder.setSpan(new GrammarClickableSpan(this, word), start, start + word.length(), 0);
            }
        }

        return builder;
    }

    /**
     * 核心词点击弹出提示翻译的提示框
     */
    final void showWordMeaning(String word) {
        // Reached from a tapped core word, which is only possible after the dictionary was opened
        // and queried.
        EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");

        Cursor cursor = database.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        // Defaults to the no-result text when no row matches; otherwise the first column of the
        // first row is used.
        String meanResult = getResources().getString(R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            meanResult = cursor.getString(0);
        }
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView english = (TextView) dialog.findViewById(R.id.tv_english);
        TextView chinese = (TextView) dialog.findViewById(R.id.tv_chinese);
        // The word is shown underlined by wrapping it in u tags before HTML parsing.
        english.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Stored meanings contain a literal backslash followed by n, which is turned into real
        // line breaks for display.
        chinese.setText(meanResult.replace("\\n", "\n"));
        dialog.show();
    }

    /**
     * SVO答案文本变化监听
     *
     */
    class SvoAnswerWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads all three slots on every change, so the button reflects the whole answer, not
            // just the edited slot.
            String subjectText = subjectView.getText().toString();
            String predicateText = predicateView.getText().toString();
            String objectText = objectView.getText().toString();

            // Commit is enabled only when all three slots are non-empty; clearing any one disables
            // it again.
            if (!TextUtils.isEmpty(subjectText)
                    && !TextUtils.isEmpty(predicateText)
                    && !TextUtils.isEmpty(objectText)) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }

    }

}
