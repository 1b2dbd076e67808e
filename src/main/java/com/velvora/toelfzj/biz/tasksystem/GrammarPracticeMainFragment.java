/*
 * Hosts a grammar practice task and shows its questions one at a time as child fragments. When the
 * view is created it reads the task from the activity intent, loads the saved used time and task
 * details through the DAOs, picks the question list, and moves past questions already answered.
 * Each TaskFanduNextEvent, plus one direct call at startup, swaps in the child fragment for the
 * current question and advances currentIndex. For an unfinished error-grammar task, right answers
 * count down remainingRightNum instead. When that count reaches zero or the questions run out,
 * checkTaskFinish stores StudyTimer's elapsed time plus savedTime, submits completion, and then
 * either shows a dialog or closes the non-main activities.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 语法任务的页面容器，控制任务语法题型的分发
 */
public class GrammarPracticeMainFragment extends Fragment {
    private TextView titleText;

    /**
     * Child fragment manager, so the question fragments live inside R.id.content of this
     * fragment's layout.
     */
    private FragmentManager fragmentManager;
    /**
     * The question fragment now on screen; it is removed before the next one is added so only one
     * is shown.
     */
    private Fragment currentFragment;
    private TaskDetailDao taskDao;
    private TaskQuestionDao questionDao;

    private List<TaskQuestion> questions;
    private TaskBean taskBean;
    private TaskDetails taskDetails;

    private int totalCount;
    /**
     * Index of the next question to show; it is incremented right after that question's fragment
     * is added.
     */
    private int currentIndex;

    //还需要做对的题数
    private int remainingRightNum;
    private boolean isFinally; //是否最后一道题
    /**
     * Time already spent on this task in earlier sessions, read from the database; every write
     * adds the new elapsed time to it.
     */
    private long savedTime;
    private Bundle arguments;
    private long elapsedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();

        // Registers for TaskFanduNextEvent so onEventMainThread receives each next-question event;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name depends on the task type and must match the one passed to onPageEnd in
        // onPause.
        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            MobclickAgent.onPageStart("task_grammarError");
        } else {
            MobclickAgent.onPageStart("task_grammar");
        }

        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            MobclickAgent.onPageEnd("task_grammarError");
        } else {
            MobclickAgent.onPageEnd("task_grammar");
        }

        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        //页面结束计时，并取出时间
        StudyTimer.getInstance().computeElapsed();
        // Leaving the page adds this session's elapsed time to savedTime and stores the total for
        // the task.
        elapsedTime = StudyTimer.getInstance().takeElapsed();

        // taskDao stays null if initViews returned before creating it, and the activity may
        // already be detached.
        if (getActivity() != null && taskDao != null) {
            taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_grammar_practice, container, false);
        initViews(view);

        return view;
    }

    /**
     * 初始化页面数据
     *
     * @param view
     */
    private void initViews(View view) {
        if (getActivity() == null) {
            return;
        }

        //页面开始计时
        StudyTimer.getInstance().markStart();

        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));

        taskDao = new TaskDetailDao(getActivity());
        questionDao = new TaskQuestionDao(getActivity());

        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");

        // Without a task bean there is nothing to load, so no question is shown.
        if (taskBean == null) {
            return;
        }

        //当前页面已经耗时
        savedTime = taskDao.getUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id);
        taskDetails = taskDao.getTaskDetail(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id);

        //如果是语法纠错任务，且需要重新做题（任务状态不是done），只需要取出是错题的数据，否则取全部题
        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type) &&
                !EnumTaskStatus.STATUS_DONE.getStatus().equalsIgnoreCase(taskBean.status)) {
            questions = questionDao.getQuestionsByRight(UserInfo.getInstance(getActivity()).userId
                    + "", taskBean.task_id, false);
        } else {
            questions = questionDao.getQuestions(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id);
        }


        // With no questions totalCount stays 0 and no child fragment is ever added.
        if (questions == null || questions.size() == 0) {
            return;
        }

        LogUtil.logInfo(questions.toString() + questions.size());

        //总题目数
        totalCount = questions.size();

        //目标正确数，当前正确数
        int targetRightNum = taskDetails.target_right_question_num;
        int currentRightNum = questionDao.getQuestionsByRight(UserInfo.getInstance(getActivity()).userId
                + "", taskBean.task_id, true).size();

        //计算剩下需要做对题个数
        remainingRightNum = targetRightNum - currentRightNum;

        // While the task is in the doing state, this skips the leading questions already handled:
        // right answers for error-grammar tasks, question_status 1 for other tasks. If the first
        // two are handled, currentIndex ends at 2. In any other state the loop breaks at once and
        // starts at 0.
        currentIndex = 0;
        for (TaskQuestion bean : questions) {
            //语法纠错任务进行中时，跳过已经做对的题
            if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
                if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus()) && bean.question_isrigth == true) {
                    currentIndex++;
                    continue;
                }
            } else {
                //如果更新的问题的状态是已经做过的题，则跳过这道题
                if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus()) &&
                        bean.question_data.getIntValue("question_status") == 1) {
                    currentIndex++;
                    continue;
                }
            }

            break;
        }

        //触发显示下一题
        onEventMainThread(new TaskFanduNextEvent());

        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            //如果当前任务是未做过的语法纠错任务，则首先显示预览说明
            showPreDialogIfNeeded();
        }
    }

    private void showPreDialogIfNeeded() {
        if (null != getActivity() && PrefsUtil.getBoolean(getActivity(), EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName(), true)
                && taskBean.status.equalsIgnoreCase(EnumTaskStatus.STATUS_TODO.getStatus())) {
            PrefsUtil.putBoolean(getActivity(), EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName(), false);
            showPreDialog();
        }
    }

    /**
     * 更新页面标题
     */
    private void updateTitle() {
        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            titleText.setText(getString(R.string.read_grammar_error_title));
        } else {
            // Runs before currentIndex is incremented, so the 1-based position is shown; index 2
            // of 5 gives "(3/5)".
            titleText.setText(getString(R.string.read_grammar_title)
                    + "(" + (currentIndex + 1) + "/" + totalCount + ")");
        }
    }

    /**
     * 显示语法纠错前预览界面
     */
    private void showPreDialog() {
        final PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
        String[] texts = getActivity().getResources().getStringArray(R.array.read_grammar_error_explain);
        // Falls back to a target of 10 right answers when no task details were loaded.
        int targetRightNum = taskDetails != null ? taskDetails.target_right_question_num : 10;
        dialog.setDataResources(R.drawable.read_grammar_pre_img, R.drawable.read_grammar_pre_error_img,
                getString(R.string.read_grammar_error_title)
                , getString(R.string.read_grammar_error_tips, targetRightNum));
        dialog.setList(texts);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn_gogogo = (Button) dialog.findViewById(R.id.btn_gogogo);
        btn_gogogo.setOnClickListener(new GrammarPracticeStartClickListener(this, dialog));
    }

    /**
     * 真正分发一个页面事件，传递下一题的数据并显示
     */
    public void onEventMainThread(TaskFanduNextEvent event) {
        // Error-grammar tasks take one of two paths. While unfinished, each right answer lowers
        // remainingRightNum, and with 1 left a right answer reaches 0 and triggers the finish
        // check. Once done, the task is a review: questions whose question_status is 0 are skipped
        // by recursing with a fresh event, and moving past the end runs the finish check.
        if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            if (!taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                if (1 == event.isRight) {
                    remainingRightNum--;
                    if (remainingRightNum == 0) { //错误题目做对完成后
                        StudyTimer.getInstance().computeElapsed();
                        checkTaskFinish();
                    }
                }
            } else {
                if (currentIndex < questions.size()) {
                    if (questions.get(currentIndex).question_data.getInteger("question_status") == 0) {
                        currentIndex++;
                        onEventMainThread(new TaskFanduNextEvent());
                        return;
                    }
                } else {
                    StudyTimer.getInstance().computeElapsed();
                    checkTaskFinish();
                    return;
                }
            }
        }

        //显示下一题
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex < totalCount) {
            LogUtil.logInfo(taskBean.status + "..............");
            updateTitle();
            LogUtil.logInfo(questions.get(currentIndex).question_type);

            if (null != currentFragment) {
                transaction.remove(currentFragment);
            }

            arguments = new Bundle();

            // Only the grammar choice type is mapped to a child fragment here, with flags for no
            // main text and no original passage.
            if (EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType().equals(questions.get(currentIndex).question_type)) {
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType() +
                        "不带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                arguments.putBoolean("is_zhuzhi", false);
                arguments.putBoolean("is_youyuanwen", false);
                arguments.putString("task_key", taskBean.task_type);
            }

            isFinally = false;
            // Marks the last question; with 5 questions this is true at index 4.
            if ((currentIndex + 1) >= totalCount) {
                isFinally = true;
            }
            arguments.putBoolean("isFinally", isFinally);

            arguments.putSerializable("TaskQuestion", questions.get(currentIndex));
            arguments.putString("task_status", taskBean.status);

            currentFragment.setArguments(arguments);
            transaction.add(R.id.content, currentFragment);
            currentIndex++;
        } else {
            //所有题做完
            StudyTimer.getInstance().computeElapsed();
            checkTaskFinish();
        }
        // Allows the commit even after the activity has saved its state, where a plain commit
        // would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检查做完任务后的逻辑
     */
    private void checkTaskFinish() {
        if (getActivity() == null || taskBean == null) {
            return;
        }
        // Today's finished and total task counts come from preferences; both default to 0.
        int todayFinishNum = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
        //今天的任务总数
        int todayTotalNum = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);

        // This branch runs when the task was not done before and finishing it completes today's
        // tasks, e.g. 2 of 3 finished makes 2 + 1 == 3.
        if (!taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) && todayFinishNum + 1 == todayTotalNum) {//做完某一种任务，并且做完全部任务

            final TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, taskBean.task_type, taskBean.task_id);

            elapsedTime = StudyTimer.getInstance().takeElapsed();

            if (getActivity() != null && taskDao != null) {
                taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
            }
            // The submitted time is the total used time for the task in milliseconds, sent as a
            // string.
            TaskRequests.submitTaskComplete(getActivity(), GrammarPracticeMainFragment.class.getName(), taskBean.task_id, (elapsedTime + savedTime) + "");

            long total = taskDao.sumUsedTime(UserInfo.getInstance(getActivity()).userId + "");

            //如果是语法纠错，先显示是否需要再次做题，再显示完成弹窗。或者是做完错题，显示完成弹窗
            if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
                if (remainingRightNum == 0) {
                    dialog.setFinishTime(total);
                    dialog.getTaskCorrentRate();
                } else {
                    showErrorEndDialog();
                }
            } else {
                dialog.setFinishTime(total);
                dialog.getTaskCorrentRate();
            }
        } else {
            // Increments first, so with 1 of 3 finished it compares 2 with 3 and submits. When
            // today's last task is one already done, the counts match and nothing is submitted.
            // Either way the non-main activities are closed afterwards.
            if (++todayFinishNum != todayTotalNum) {
                elapsedTime = StudyTimer.getInstance().takeElapsed();

                if (getActivity() != null && taskDao != null) {
                    taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
                }
                TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), taskBean.task_id, (elapsedTime + savedTime) + "");
            }

            ActivityStack.getInstance().finishNonMainActivities();
        }
    }


    /**
     * 显示错误的弹窗
     */
    public void showErrorEndDialog() {
        if (getActivity() == null) {
            return;
        }
        // Reuses a warning layout; only its second section is made visible below.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);

        final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
        // Touching outside does not close the dialog, so the button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();

        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);

        Button btn_ok = (Button) layout.findViewById(R.id.btn_know);

        btn_ok.setText(getResources().getString(R.string.reg_yes));

        // Shows how many right answers are still needed, or 1 when the count is not positive.
        tv_content.setText(getString(R.string.task_error_end, (remainingRightNum > 0) ? remainingRightNum : 1));

        LinearLayout layout_view1 = (LinearLayout) layout.findViewById(R.id.ll_layout1);
        LinearLayout layout_view2 = (LinearLayout) layout.findViewById(R.id.ll_layout2);

        layout_view1.setVisibility(View.GONE);
        layout_view2.setVisibility(View.VISIBLE);
        btn_ok.setOnClickListener(new GrammarPracticeDismissClickListener(this, dialog));
    }
}
