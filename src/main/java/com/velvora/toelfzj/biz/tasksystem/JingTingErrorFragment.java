/*
 * Runs a listening error-drill screen. On setup it loads the task from the host activity's intent,
 * then reads the task's details, questions and stored used time through local DAOs. It shows one
 * child question fragment at a time inside R.id.content. TaskJinttingNextEvent and TaskWordEvent
 * arrive through EventBus, and setup also makes one direct call, and these swap that child.
 * questionIndex stays one past the question on screen. While the task is not done, right answers
 * count down remainingCount. When the task is done, questions whose question_status is 0 are
 * skipped. StudyTimer measures study time, which is saved when the task finishes and when the
 * fragment is destroyed.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskWordEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JingTingErrorFragment extends Fragment {

    public RelativeLayout navigationBar;
    private ImageView backButton;

    private TextView titleView;
    /**
     * Used time already stored for this task when the screen opened. Every save writes this plus
     * the time measured in the current session.
     */
    private long savedTime;
    private long elapsedTime;



    private String errorTitle = "精听错题";

    /**
     * Number of loaded questions. It is fixed at setup and is the bound for questionIndex.
     */
    private int questionCount;
    /**
     * Index of the next question to show. After a question is added it is incremented, so the
     * question on screen is at questionIndex - 1.
     */
    private int questionIndex;
    /**
     * Position inside a word-choice group handed to word fragments. It only ever grows and is
     * never reset between questions.
     */
    private int wordIndex;
    private FragmentManager childFragmentManager;

    /**
     * The child shown in R.id.content. Each switch removes it and adds a new one in the same
     * transaction.
     */
    private Fragment currentFragment;

    private TaskDetailDao taskDetailsDao;
    private TaskQuestionDao taskQuestionDao;

    private TaskBean taskBean;
    private TaskDetails taskDetails;
    private List<TaskQuestion> questions;
    private Bundle bundle;
    /**
     * Static, so its value is shared by every instance. It is only read here, where it decides
     * whether going back to the word view advances wordIndex.
     */
    public static Boolean isWordReviewed = false;

    /**
     * True when the question just added is the last in the list. It is passed to each child as
     * "isFinally".
     */
    private boolean isFinally;
    /**
     * Right answers still needed to finish the task. It is set at setup and lowered by one for
     * each right-answer event.
     */
    private int remainingCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is cached here, and every question swap uses it. Registration here
        // pairs with the unregister in onDestroy.
        childFragmentManager = getChildFragmentManager();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("task_jingtingError");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("task_jingtingError");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // computeElapsed runs before takeElapsed, the same order used before every onTaskFinished
        // call. Time is only written when setup got as far as creating the DAO and reading the
        // task.
        StudyTimer.getInstance().computeElapsed();
        EventBus.getDefault().unregister(this);
        elapsedTime = StudyTimer.getInstance().takeElapsed();

        if (getActivity() != null && null != taskDetailsDao && null != taskBean) {
            taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
                    elapsedTime + savedTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_jingting_practice_main, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (getActivity() == null) {
            return;
        }
        // The timer starts as soon as the view is built, before any data loads.
        StudyTimer.getInstance().markStart();
        navigationBar = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
        titleView = (TextView) view.findViewById(R.id.navi_title_text);
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        taskDetailsDao = new TaskDetailDao(getActivity());
        taskQuestionDao = new TaskQuestionDao(getActivity());
        // The task comes from the hosting activity's intent under "task_bean_key". Without it, no
        // question is ever shown.
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
        if (null == taskBean) {
            return;
        }
        taskDetails = taskDetailsDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        savedTime = taskDetailsDao.getUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        questions = taskQuestionDao.getQuestions("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        // Missing details or questions leave the screen with only its title bar.
        if (taskDetails == null || questions == null) {
            return;
        }
        questionCount = questions.size();
        // Example: a target of 10 right answers with 3 questions already marked right gives
        // remainingCount 7.
        remainingCount = taskDetails.target_right_question_num - taskQuestionDao.getQuestionsByRight("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, true).size();
        updateTitle();

        // While the task is in progress, leading questions already marked right are skipped.
        // Example: right, right, wrong, right resumes at index 2. Any other status starts from
        // index 0.
        questionIndex = 0;
        for (TaskQuestion question : questions) {
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) {
                if (question.question_isrigth) {
                    questionIndex++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // The intro dialog appears only the first time, tracked by a preference. The flag is
        // cleared before showing, so dismissing the dialog does not bring it back.
        if (PrefsUtil.getBoolean(getActivity(), EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName(), true)) {
            PrefsUtil.putBoolean(getActivity(), EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName(), false);
            showErrorDialog();
        }

        // The first question is shown through the same handler that later events use.
        onEventMainThread(new TaskJinttingNextEvent());
    }

    private void updateTitle() {
        titleView.setText(errorTitle);
    }

    /**
     * Moves the drill to the next question. In an unfinished task it first counts right answers.
     * In a done task it skips questions with question_status 0. It then removes the current child
     * and adds a fragment chosen by question type.
     */
    public void onEventMainThread(TaskJinttingNextEvent event) {
        if (!taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
            // Each event with isRight 1 uses up one needed answer. At zero the timer is closed and
            // the task finishes, and the code then still continues below to queue the next
            // question.
            if (1 == event.isRight) { // 答对扣掉
                remainingCount--;
                if (remainingCount == 0) {
                    StudyTimer.getInstance().computeElapsed();
                    onTaskFinished();
                }
            }

        } else {

            // Each question with question_status 0 is passed over by advancing the index and
            // calling this handler again. Running past the end closes the timer and finishes
            // instead.
            if (questionIndex < questions.size()) {
                if (questions.get(questionIndex).question_data.getInteger("question_status").intValue() == 0) {
                    questionIndex++;
                    onEventMainThread(new TaskJinttingNextEvent());
                    return;
                }
            } else {
                StudyTimer.getInstance().computeElapsed();
                onTaskFinished();
                return;
            }

        }

        // Removal and addition share one transaction, so the old and new child swap together.
        // commitAllowingStateLoss lets this commit even after the activity state has been saved.
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (questionIndex < questionCount) {
            updateTitle();
            if (currentFragment != null) {
                fragmentTransaction.remove(currentFragment);
            }
            bundle = new Bundle();
            // Translation and simple-choice questions share JingtingTransFragment. Word-choice
            // groups also get the current wordIndex. Review and sorting types get
            // ChooseTypeFragment with the question_voice URL from the question set description.
            if (EnumQuestionType.TYPE_LISTENING_TRANSLATION_CHOICE.getType().equals(questions.get(questionIndex).question_type)) { // 点击单个翻译
                currentFragment = new JingtingTransFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_SIMPLE_CHOICE.getType().equals(questions.get(questionIndex).question_type)) { // 简单选择
                currentFragment = new JingtingTransFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_GAP_FILLING.getType().equals(questions.get(questionIndex).question_type)) { // 填空
                currentFragment = new JingtingFillFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_WORD_CHOICE_GROUP.getType().equals(questions.get(questionIndex).question_type)) { // 选词
                currentFragment = new JingTingWordFragment();
                bundle.putInt("jingting_word_index_key", wordIndex);
            } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(questions.get(questionIndex).question_type)
                    || EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(questions.get(questionIndex).question_type)
                    || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(questions.get(questionIndex).question_type)) { // 复述选择，排序，复述排序
                currentFragment = new ChooseTypeFragment();
                bundle.putBoolean("is_zhuzhi", false);
                bundle.putBoolean("is_youyuanwen",false);
                bundle.putString("url",taskDetails.question_set_desc.getString("question_voice"));


            }

            // Example: with 5 questions and questionIndex 4, this is the last one, so isFinally is
            // true.
            if ((questionIndex + 1) >= questionCount) {
                isFinally = true;
            } else {
                isFinally = false;
            }
            bundle.putString("task_status", taskBean.status);
            bundle.putString("task_key", taskBean.task_type);
            bundle.putSerializable("TaskQuestion", questions.get(questionIndex));
            bundle.putBoolean("isFinally", isFinally);
            currentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, currentFragment);
            // The increment comes after the add, which keeps questionIndex one past the displayed
            // question.
            questionIndex++;
        } else {
            // With no question left, the timer is closed and the task finishes.
            StudyTimer.getInstance().computeElapsed();
            onTaskFinished();
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 单词翻译传递index
     */
    public void onEventMainThread(TaskWordEvent event) {
        // Switches among word, explain and group views for the question on screen. SHOW_WORD
        // coming from any other view always advances wordIndex. Coming from a word or explain
        // view, it advances only when isWordReviewed is set. An unknown show type returns before
        // the commit, so the queued removal is dropped and the current view stays.
        if (event != null) {
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.remove(currentFragment);
                Bundle bundle = new Bundle();
                if (event.getShowType() == TaskWordEvent.SHOW_WORD) {
                    if (currentFragment instanceof JingTingWordFragment || currentFragment instanceof JingtingExplainFragment) {
                        if (isWordReviewed) {
                            wordIndex++;
                        }
                    } else {
                        wordIndex++;
                    }
                    currentFragment = new JingTingWordFragment();
                } else if (event.getShowType() == TaskWordEvent.SHOW_EXPLAIN) {
                    currentFragment = new JingtingExplainFragment();
                } else if (event.getShowType() == TaskWordEvent.SHOW_GROUP) {
                    currentFragment = new JingtingGroupFragment();
                } else {
                    return;
                }
                bundle.putInt("jingting_word_index_key", wordIndex);
                // questionIndex was already advanced past the displayed question, hence the minus
                // one.
                bundle.putSerializable("TaskQuestion", questions.get(questionIndex - 1));
                bundle.putBoolean("isFinally", isFinally);
                currentFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.content, currentFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads today's finished and total task counts, both defaulting to 0. If the task is not done
     * and it is today's last one, it saves time, submits completion and shows a dialog. Otherwise,
     * if it is not the last task, it saves and submits. In both of those other cases it closes
     * every non-main activity. Example: finished 2 and total 3 makes this the last task.
     */
    private void onTaskFinished() {

        if (getActivity() == null || taskBean == null) {
            return;
        }
        int taskFinishNum = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
        int taskTotalNum = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
        if (!taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) && (taskFinishNum + 1) == taskTotalNum) {

            elapsedTime = StudyTimer.getInstance().takeElapsed();
            if (getActivity() != null && null != taskDetailsDao) {
                taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
                        elapsedTime + savedTime);
            }
            TaskRequests.submitTaskComplete(getActivity(), JingTingErrorFragment.class.getName(), taskBean.task_id, "" + (elapsedTime + savedTime));
            // 弹出完成总结UI
            TaskFinishDialog finishDialog = new TaskFinishDialog(getActivity(), R.style.customDialog,
                    taskBean.task_type, taskBean.task_id);
            // With the target reached, the summary dialog gets the user's total used time across
            // tasks. Otherwise the shortfall dialog below is shown.
            if (remainingCount == 0) {
                finishDialog.setFinishTime(taskDetailsDao.sumUsedTime("" + UserInfo.getInstance(getActivity()).userId));
                finishDialog.getTaskCorrentRate();
            } else {
                showFinishDialog();
            }
        } else {
            if (taskFinishNum + 1 != taskTotalNum) {
                elapsedTime = StudyTimer.getInstance().takeElapsed();
                if (getActivity() != null && null != taskDetailsDao) {
                    taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
                            elapsedTime + savedTime);
                }
                TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), taskBean.task_id, "" + (elapsedTime + savedTime));
            }
            ActivityStack.getInstance().finishNonMainActivities();
        }
    }

    /**
     * Shows a dialog that a touch outside cannot dismiss, with the second button row visible. The
     * message carries remainingCount, floored to 1 when it is zero or below. Example:
     * remainingCount -1 shows 1. Its button's listener receives this fragment and the dialog.
     */
    public void showFinishDialog() {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
            final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();
            TextView contentTV = (TextView) view.findViewById(R.id.tv_content);
            TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
            btn_know.setText(getResources().getString(R.string.reg_yes));
            contentTV.setText(getString(R.string.task_error_end,remainingCount > 0 ? remainingCount : 1));
            LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
            LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
            ll_layout1.setVisibility(View.GONE);
            ll_layout2.setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.btn_know)).setOnClickListener(new KnowClickListener(this,dialog));
        }
    }

    /**
     * Intro dialog for the drill. The tips text shows the target right-answer count, or 10 when
     * details are missing. The start button's listener receives this fragment and the dialog.
     */
    private void showErrorDialog() {
        // 实例化的时候要传当前所在Fragment的Activity
        PreDialog practiceDialog = new PreDialog(getActivity(), R.style.customDialog);
        String explain_strs[] = getActivity().getResources().getStringArray(R.array.read_grammar_error_explain);
        practiceDialog.setDataResources(R.drawable.task_jingting_pre_img, R.drawable.read_grammar_pre_error_img, getString(R.string.jingting_error_title), getString(R.string.read_grammar_error_tips, taskDetails != null ? taskDetails.target_right_question_num : 10));

        practiceDialog.setList(explain_strs);
        practiceDialog.setCanceledOnTouchOutside(true);
        practiceDialog.show();
        Button startBtn = (Button) practiceDialog.findViewById(R.id.btn_gogogo);
        startBtn.setOnClickListener(new StartPracticeClickListener(this,practiceDialog));
    }
}
