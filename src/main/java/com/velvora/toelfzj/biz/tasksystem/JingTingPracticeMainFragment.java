/*
 * Runs the main listening-practice screen. It loads the task from the host activity's intent, then
 * reads the task's details, questions and stored used time through local DAOs. It shows the
 * questions in order as child fragments inside R.id.content, one at a time. Each
 * TaskJinttingNextEvent from EventBus, plus one direct call at setup, swaps in the next question.
 * TaskWordEvent switches among word, explain and group views for the question on screen. When the
 * list runs out, onTaskFinished saves time and either submits completion with a summary dialog or
 * closes the non-main activities. Time is also saved on destroy.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.Models.TaskWordEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingTingPracticeMainFragment extends Fragment {

    public RelativeLayout navigationBar;
    private ImageView backButton;

    private TextView titleView;
    private String titlePrefix = "精听文章  ";

    private int questionCount; // 题目总数
    /**
     * Points at the next question to show. Once a question is added it is one past the displayed
     * one.
     */
    private int questionIndex; // 题目下标
    /**
     * It only ever grows and is never reset between questions.
     */
    private int wordIndex; // 选词及翻译下标

    /**
     * Used time stored before this session. Every save adds the time measured in the current
     * session to it.
     */
    private long savedTime;
    private long elapsedTime;

    private FragmentManager childFragmentManager;

    private Fragment currentFragment;

    private TaskDetailDao taskDetailsDao;
    private TaskQuestionDao taskQuestionDao;

    private TaskBean taskBean;
    private TaskDetails taskDetails;
    private List<TaskQuestion> questions;
    private Bundle bundle;
    private boolean isFinally; //是否是最后一条题目
    public static Boolean isWordReviewed = false; //是否是教过翻译的单词
    /**
     * Static and shared by every instance. It is replaced with an empty list each time the view is
     * set up, and is not read in this class.
     */
    public static List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> wordList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // computeElapsed runs before takeElapsed, matching the order used before onTaskFinished.
        StudyTimer.getInstance().computeElapsed();
        EventBus.getDefault().unregister(this);
        elapsedTime = StudyTimer.getInstance().takeElapsed();

        // A null DAO or task means initView stopped before loading anything.
        if (getActivity() == null || null == taskDetailsDao || null == taskBean) {
            return;
        }
        taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
                elapsedTime + savedTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("task_jingting");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("task_jingting");
        MobclickAgent.onResume(getActivity());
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
        wordList = new ArrayList<>();
        // The study timer starts before any data is loaded.
        StudyTimer.getInstance().markStart();
        navigationBar = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
        titleView = (TextView) view.findViewById(R.id.navi_title_text);
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        taskDetailsDao = new TaskDetailDao(getActivity());
        taskQuestionDao = new TaskQuestionDao(getActivity());
        // The task comes from the hosting activity's intent under "task_bean_key". Without it, no
        // question is shown.
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
        if (null == taskBean) {
            return;
        }
        taskDetails = taskDetailsDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        savedTime = taskDetailsDao.getUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        questions = taskQuestionDao.getQuestions("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
        if (taskDetails == null || questions == null) {
            return;
        }

        questionCount = questions.size();
        // questionIndex is still 0 here, so the title first reads question 1. The handler below
        // sets it again for the resumed question.
        updateTitle();
        questionIndex = 0;
        // While the task is in progress, leading questions with data whose question_status is 1
        // are skipped. Example: statuses 1, 1, 0 resume at index 2. Missing data stops the scan.
        // Any other task status starts at index 0.
        for (TaskQuestion question : questions) {
            if (null != question.question_data)
                LogUtil.logInfo(taskBean.status + "---" + question.question_data.toJSONString() + "----" + question.question_data.getIntValue("question_status"));
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) {
                if (null != question.question_data && question.question_data.getIntValue("question_status") == 1) {
                    questionIndex++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // The first question is shown through the same handler that later events use.
        onEventMainThread(new TaskJinttingNextEvent());
    }

    private void updateTitle() {
        // Example: questionIndex 2 with 5 questions shows the prefix followed by "(3/5)". The
        // handler calls this before the increment, so the number is that of the question being
        // added.
        titleView.setText(titlePrefix + "(" + (questionIndex + 1) + "/" + questionCount + ")");
    }

    /**
     * Every event advances one question, with no check of answers or task status. It removes the
     * current child, adds a fragment chosen by question type, and finishes the task once the list
     * is exhausted.
     */
    public void onEventMainThread(TaskJinttingNextEvent event) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (questionIndex < questionCount) {
            updateTitle();
            if (currentFragment != null) {
                fragmentTransaction.remove(currentFragment);
            }
            // The previous child is kept so that an unrecognized question type can restore it.
            Fragment previousFragment = currentFragment;
            currentFragment = null;
            bundle = new Bundle();

            // Translation and simple-choice questions share JingtingTransFragment. Word-choice
            // groups also get the current wordIndex. Review and sorting types get
            // ChooseTypeFragment.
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
            }

            // Example: with 5 questions and questionIndex 4, isFinally is true.
            if ((questionIndex + 1) >= questionCount) {
                isFinally = true;
            } else {
                isFinally = false;
            }
            bundle.putString("task_key", taskBean.task_type);
            bundle.putString("task_status", taskBean.status);
            bundle.putSerializable("TaskQuestion", questions.get(questionIndex));
            bundle.putBoolean("isFinally", isFinally);
            // For an unrecognized type this returns before the commit. The queued removal is
            // dropped, the old child stays on screen and questionIndex does not move.
            if (currentFragment == null) {
                currentFragment = previousFragment;
                return;
            }

            currentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, currentFragment);
            // The increment after the add keeps questionIndex one past the displayed question.
            questionIndex++;
        } else {
            StudyTimer.getInstance().computeElapsed();
            onTaskFinished();
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 单词翻译传递index
     */
    public void onEventMainThread(TaskWordEvent event) {
        // SHOW_WORD coming from any other view always advances wordIndex. Coming from a word or
        // explain view, it advances only when isWordReviewed is set. An unknown show type returns
        // before the commit, so the current view stays.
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
                // The displayed question sits one before questionIndex.
                bundle.putSerializable("TaskQuestion", questions.get(questionIndex - 1));
                bundle.putString("task_status", taskBean.status);
                bundle.putBoolean("isFinally", isFinally);
                currentFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.content, currentFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads today's finished and total task counts, defaulting to 0. Example: finished 2 and total
     * 3 with the task not done saves time, submits completion and fills the summary dialog with
     * the user's total used time. Otherwise, time is saved and submitted only when this is not the
     * last task, and every non-main activity is then closed.
     */
    private void onTaskFinished() {

        if (getActivity() == null || taskBean == null) {
            return;
        }
        int taskFinishNum = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
        int taskTotalNum = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
        if (!taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) && (taskFinishNum + 1) == taskTotalNum) {
            TaskFinishDialog finishDialog = new TaskFinishDialog(getActivity(), R.style.customDialog,
                    taskBean.task_type, taskBean.task_id);

            elapsedTime = StudyTimer.getInstance().takeElapsed();
            if (getActivity() != null && null != taskDetailsDao) {
                taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
                        elapsedTime + savedTime);
            }
            TaskRequests.submitTaskComplete(getActivity(), JingTingPracticeMainFragment.class.getName(), taskBean.task_id, "" + (elapsedTime + savedTime));
            finishDialog.setFinishTime(taskDetailsDao.sumUsedTime("" + UserInfo.getInstance(getActivity()).userId));
            finishDialog.getTaskCorrentRate();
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


}
