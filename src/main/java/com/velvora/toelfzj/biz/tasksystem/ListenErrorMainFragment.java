/*
 * Runs an error-listening practice session one question at a time inside R.id.content. initViews
 * reads the task and listen type from the activity intent, loads the question sets and questions
 * from the two DAOs, skips leading questions already answered right, and calls onEventMainThread
 * directly to show the first question. Each later TaskJinttingNextEvent, received through EventBus
 * after the registration in onCreate, either counts a right answer, shows the next question, moves
 * to the next question set by relaunching the activity, or ends in checkFinish. StudyTimer
 * measures the session from initViews onward, and the time is added to the stored used time in
 * onDestroy and checkFinish.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.content.Intent;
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
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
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

/**
 * 听力错题集主界面
 * 
 */
public class ListenErrorMainFragment extends Fragment
{

    /** 题目fragment */
    private Fragment currentFragment;
    /** fragment管理者 */
    private FragmentManager fragmentManager;
    /** 界面的title名称头 */
    private final String titlePrefix = "听力真题错题 ";

    /** 当前的任务的考试听力类型 */
    private int listenType;

    private TextView titleText;

    public static Boolean isActive = false;
    /** 导航栏导航顶部栏 */
    public RelativeLayout navigationBar;

    /** 当前任务 */
    private TaskBean currentTask;
    /**
     * Number of task-detail rows, one per question set, for this user and task.
     */
    private int taskCount;
    /**
     * Position in taskDetailsList of the set being shown; stored in prefs under a key built from
     * userId, task_id and "countIndex" so a relaunched activity resumes there.
     */
    private int taskIndex;
    /**
     * Right answers still needed: the set's target minus questions already marked right; each
     * right-answer event lowers it by one.
     */
    private int remainingRight;
    private TaskDetailDao taskDetailsDao;
    private TaskQuestionDao questionDao;
    private List<TaskDetails> taskDetailsList;
    private TaskDetails currentTaskDetails;


    /** 题目队列 */
    private List<TaskQuestion> questions;
    private Bundle fragmentArgs;
    /**
     * Index of the next question to show; it is incremented right after each question fragment is
     * added.
     */
    private int questionIndex;
    private int questionCount;
    private boolean isFinal;
    private long elapsedTime;
    /**
     * Used time already stored for the task, loaded only when listenType is 3, added to this
     * session's time whenever time is saved or submitted.
     */
    private long previousDuration;


    /* EVENTS START */

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // The child manager keeps question fragments tied to this fragment; the lists are created
        // here so they are non-null even if initViews returns early.
        fragmentManager = getChildFragmentManager();
        EventBus.getDefault().register(this);
        taskDetailsList = new ArrayList<>();
        questions = new ArrayList<>();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // computeElapsed must run before takeElapsed so the final stretch of the session is
        // included in the time saved below.
        StudyTimer.getInstance().computeElapsed();
        EventBus.getDefault().unregister(this);
        elapsedTime = StudyTimer.getInstance().takeElapsed();
        if (getActivity()!=null){
            // taskDetailsDao is only set once initViews ran with an activity, so this skips saving
            // when no data was loaded.
            if (taskDetailsDao!=null){
                taskDetailsDao.updateUsedTime(""+ UserInfo.getInstance(getActivity()).userId,currentTask.task_id,elapsedTime+previousDuration);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Page end pairs with the onPageStart in onResume under the same name.
        MobclickAgent.onPageEnd("task_listenTpoError");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("task_listenTpoError");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle paramBundle)
    {
        View view = inflater.inflate(R.layout.layout_jingting_practice_main, parent, false);
        initViews(view);
        return view;
    }


    private void initViews(View view){
        if (getActivity()!=null){
            // The timer starts as soon as the view is built, so its elapsed time counts from when
            // the screen appears.
            StudyTimer.getInstance().markStart();
            titleText = (TextView) view.findViewById(R.id.navi_title_text);
            navigationBar = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
            backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
            backButton.setOnClickListener(new BackClickListener(this));
            taskDetailsDao = new TaskDetailDao(getActivity());
            questionDao = new TaskQuestionDao(getActivity());
            currentTask = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
            listenType = getActivity().getIntent().getIntExtra("listen_type_key",0);
            if (currentTask!=null){
                // Restores the saved set index, defaulting to 0 for a first visit.
                taskIndex = PrefsUtil.getInt(getActivity(), UserInfo.getInstance(getActivity()).userId + currentTask.task_id + "countIndex", 0);
                taskCount = taskDetailsDao.countTaskDetail(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id);
                taskDetailsList = taskDetailsDao.listTaskDetails(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id);
                // listenType 3 loads every question of the task at once together with its stored
                // used time and fixes taskIndex at 1; other types load only the questions of the
                // set at taskIndex.
                if (3 == listenType) {
                    currentTaskDetails = taskDetailsDao.getTaskDetail(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id);
                    previousDuration = taskDetailsDao.getUsedTime(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id);
                    questions = questionDao.getQuestions(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id);
                    taskIndex = 1;
                }else{
                    currentTaskDetails = taskDetailsList.get(taskIndex);
                    questions = questionDao.getQuestionsBySet(""+UserInfo.getInstance(getActivity()).userId,currentTaskDetails.task_id,currentTaskDetails.question_set_id,false);
                }
                // Leaves the screen with no question fragment when the set or its questions could
                // not be loaded.
                if (currentTaskDetails==null||questions==null){
                    return;
                }
                questionCount = questions.size();
                //剩余正确数量
                remainingRight = currentTaskDetails.target_right_question_num - questionDao.getQuestionsByRight(""+UserInfo.getInstance(getActivity()).userId,currentTask.task_id,true).size();
                //设置标题
                updateTitle();

                // For a task still in progress, questionIndex is moved past leading questions
                // already answered right (question_isrigth for error-listening tasks,
                // question_status 1 otherwise) and stops at the first wrong one: flags right,
                // right, wrong give 2. Any other status starts at 0.
                for (questionIndex = 0; questionIndex < questions.size();) {
                    if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(currentTask.task_type)) {// 任务是错误的听力题库
                        if (currentTask.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())){//任务未做完
                            if (questions.get(questionIndex).question_isrigth){
                                questionIndex ++;
                            }else{
                                break;
                            }
                        }else{
                            break;
                        }
                    }else{
                        if (currentTask.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())){//任务未做完
                            if (1==questions.get(questionIndex).question_data.getIntValue("question_status")){//问题做对了
                                questionIndex ++;
                            }else {
                               break;
                            }
                        }else{
                            break;
                        }
                    }
                }
                // Called directly rather than posted so the first question is shown before the
                // view is returned.
                onEventMainThread(new TaskJinttingNextEvent());
            }

        }
    }

    private void updateTitle() {
        titleText.setText(titlePrefix );
    }


    /**
     * EventBus delivers TaskJinttingNextEvent here on the main thread. For an error-listening task
     * not yet DONE, a right answer lowers remainingRight, and reaching 0 ends the session without
     * showing another question. For a DONE error-listening task, questions whose question_status
     * is 0 are skipped by calling this handler again, and running past the end calls checkFinish.
     */
    public void onEventMainThread(TaskJinttingNextEvent event) {
        if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName()
                .equalsIgnoreCase(currentTask.task_type)) {
            if (!currentTask.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())){
                if (1==event.isRight){
                    remainingRight --;
                    if (0==remainingRight){
                        StudyTimer.getInstance().computeElapsed();
                        checkFinish();
                        return;
                    }
                }
            }else
            {
                if (questionIndex < questions.size())
                {
                    if (0==questions.get(questionIndex).question_data.getInteger("question_status")){//如果以前做过错误的，则不再显示
                        questionIndex ++;
                        onEventMainThread(new TaskJinttingNextEvent());
                        return;
                    }
                }else
                {
                    StudyTimer.getInstance().computeElapsed();
                    checkFinish();
                }
            }
        }

        // One transaction covers removing the old question and adding the new one;
        // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (questionIndex < questionCount)
        {
            updateTitle();
            if (currentFragment != null)
            {
                // Removing the previous question keeps a single question fragment in the
                // container.
                transaction.remove(currentFragment);
            }

            fragmentArgs = new Bundle();
            // Both branches create ListenTransFragment, so the question type does not change which
            // fragment is shown.
            if (EnumQuestionType.TYPE_LISTENING_SIMPLE_CHOICE.getType().equals(questions.get(questionIndex).question_type))
            {
                currentFragment = new ListenTransFragment();
            }else
            {
                currentFragment = new ListenTransFragment();
            }
            // The audio URL comes from the current set's description, so every question in a set
            // gets the same question_voice.
            fragmentArgs.putString("url", currentTaskDetails.question_set_desc.getString("question_voice"));

            // isFinal is true only on the last question of the last set: with taskCount 3,
            // taskIndex 2 and questionCount 5, questionIndex 4 gives 4+1 < 5 false, so true.
            if (taskIndex+1 == taskCount){
                if (questionIndex+1 < questionCount){//最后一套卷子还没做完
                    isFinal = false;
                }else{//最后一套卷子也做完了
                    isFinal = true;
                }
            }else{
                isFinal = false;
            }

            fragmentArgs.putBoolean("is_zhuzhi", false);
            fragmentArgs.putBoolean("is_youyuanwen", false);
            fragmentArgs.putSerializable("TaskQuestion", questions.get(questionIndex));
            fragmentArgs.putBoolean("isFinally",isFinal);
            fragmentArgs.putString("task_status",currentTask.status);
            fragmentArgs.putString("task_key",currentTask.task_type);
            // 设置Fragment参数
            if (currentFragment == null)
            {
                return;
            }
            currentFragment.setArguments(fragmentArgs);
            transaction.add(R.id.content, currentFragment);
            // Advances past the question just added, so the next event shows the following one.
            questionIndex++;
        }
        else
        {
            // This set has no questions left. In listenType 3 all questions were loaded at once,
            // so the screen just closes.
            if (3 == listenType)
            {
                ActivityStack.getInstance().finishNonMainActivities();
                return;
            }
            else if (taskIndex +1< taskCount)
            {// 跳转到下个听力
                // Moves to the next set and skips empty ones before deciding whether a set is left
                // to show.
                taskIndex ++;
                currentTaskDetails = taskDetailsList.get(taskIndex);
                questions = questionDao.getQuestionsBySet(""+UserInfo.getInstance(getActivity()).userId,currentTaskDetails.task_id,currentTaskDetails.question_set_id,false);
                skipEmptyTasks();

                if (taskIndex < taskCount&&questions.size()>0) {
                    // The next set is shown by starting a fresh activity with the same task and
                    // finishing this one; the index saved below lets the new instance's initViews
                    // pick up that set.
                    Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_test_listen_practice);
                    intent.putExtra("task_bean_key", currentTask);
                    intent.putExtra("task_key", EnumTaskType.TASK_TYPE_ERROR_LISTENING);
                    startActivity(intent);
                    getActivity().finish();
                    if (currentTask != null) {
                        PrefsUtil.putInt(getActivity(), UserInfo.getInstance(getActivity()).userId + currentTask.task_id + "countIndex", taskIndex);
                    }
                } else if (!questions.isEmpty()) {
                  onAllTasksDone();
                }
            } else {
                onAllTasksDone();
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Recursively steps past sets that have no questions: with sets of 0, 0 and 3 questions
     * starting at the first, it stops on the third. If it runs out of sets, it ends the task
     * through onAllTasksDone.
     */
    private void skipEmptyTasks() {
        if (0==questions.size()){
            LogUtil.logInfo("countindex:"+taskIndex);
            if (taskIndex +1< taskCount) {
                taskIndex++;
                currentTaskDetails = taskDetailsList.get(taskIndex);
                questions = questionDao.getQuestionsBySet(""+UserInfo.getInstance(getActivity()).userId, currentTaskDetails.task_id, currentTaskDetails.question_set_id, false);
                skipEmptyTasks();
            }else{
                onAllTasksDone();
            }
        }
    }

    private void onAllTasksDone(){
        StudyTimer.getInstance().computeElapsed();
        // Resets the saved set index to 0 so the next opening of this task starts from the first
        // set.
        PrefsUtil.putInt(getActivity(),UserInfo.getInstance(getActivity()).userId+currentTask.task_id+"countIndex",0);
        checkFinish();
    }

    /**
     * Counts this task as one more completion for today only if it is not already DONE; then its
     * completion is submitted, for an error-listening task only once remainingRight is 0. When
     * that makes finished equal the day's total (4 finished of 5 becomes 5 == 5) time is recorded
     * and the finish dialog used; otherwise, and for a DONE task, the non-main activities are
     * closed.
     */
    private void checkFinish(){
        if (getActivity()==null ||currentTask==null){
            return;
        }
        // Today's finished and total task counts come from prefs; the incremented count below is
        // only compared, not written back here.
        int finishtotal = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
        int todaytaskTotal = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
        if (!currentTask.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())){
            if (++finishtotal == todaytaskTotal) {// 最后一个任务 弹出完成对话框
                elapsedTime = StudyTimer.getInstance().takeElapsed();
                TaskFinishDialog finishDialog = new TaskFinishDialog(getActivity(), R.style.customDialog, currentTask.task_type, currentTask.task_id);
                if (getActivity()!=null){
                    if (taskDetailsDao!=null){
                        taskDetailsDao.updateUsedTime(""+ UserInfo.getInstance(getActivity()).userId,currentTask.task_id,elapsedTime+previousDuration);
                    }
                }
                // Submits the cumulative time for this task: this session plus previousDuration. An
                // error-listening task short of its right answers is not complete, so nothing is sent.
                if (!EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(currentTask.task_type) || 0==remainingRight){
                    TaskRequests.submitTaskComplete(getActivity(), JingTingErrorFragment.class.getName(), currentTask.task_id,String.valueOf(elapsedTime+previousDuration));
                }

                // The time shown in the finish dialog is the sum of used time over all of this
                // user's tasks, not just this one.
                long allDuration = taskDetailsDao.sumUsedTime(""+ UserInfo.getInstance(getActivity()).userId);
                if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(currentTask.task_type)) {// 任务是错误的听力题库
                    if (0==remainingRight){//直到做完/做对每一道错题为止
                        finishDialog.setFinishTime(allDuration);
                        finishDialog.getTaskCorrentRate();
                    }else{//二次提示框
                        // An error-listening task short of its right answers gets the warning
                        // dialog instead of the finish result.
                        showRemainingDialog();
                    }
                }else{
                    finishDialog.setFinishTime(allDuration);
                    finishDialog.getTaskCorrentRate();
                }
            }else{
                elapsedTime = StudyTimer.getInstance().takeElapsed();
                if (!EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(currentTask.task_type) || 0==remainingRight){
                    TaskRequests.submitTaskComplete(getActivity(), JingTingErrorFragment.class.getName(), currentTask.task_id,String.valueOf(elapsedTime+previousDuration));
                }
                // Not the day's last task, so the time is submitted under the same rule and the
                // practice screens close.
                ActivityStack.getInstance().finishNonMainActivities();
            }
        }else{
            // A task already DONE is not counted again; the non-main activities are simply closed.
            ActivityStack.getInstance().finishNonMainActivities();
        }
    }


    /** 退出按钮的点击 */
    private ImageView backButton;

    /**
     * 正确率不够，警告一下
     */
    public void showRemainingDialog() {
        // The warning dialog tells the user how many more right answers are needed; touches
        // outside it do not close it.
        if (getActivity() == null) {
            return;
        }
        LayoutInflater mInflator = LayoutInflater.from(getActivity());
        View dialogView = mInflator.inflate(R.layout.layout_rob_warn_dialog,
                null);
        final Dialog dialog = new Dialog(getActivity(),
                R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

        TextView contenttv = (TextView) dialogView
                .findViewById(R.id.tv_content);
        TextView coverTextView = (TextView) dialogView
                .findViewById(R.id.btn_know);
        coverTextView.setText(getResources().getString(
                R.string.reg_yes));
        // The number shown is at least 1: a remainingRight of 3 shows 3, while 0 or a negative
        // value shows 1.
        int realNum = 1;
        if (remainingRight>0){
            realNum = remainingRight;
        }
        contenttv.setText(getString(R.string.task_error_end, realNum));

        LinearLayout layout1 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout2);

        // Only the second button layout is shown, so the dialog offers the single confirm button.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);

        // 确定按钮的点击事件监听
        final Button coverBtn = (Button) dialogView
                .findViewById(R.id.btn_know);
        // The confirm listener is given both this fragment and the dialog.
        coverBtn.setOnClickListener(new DialogConfirmClickListener(this,dialog));
    }


}
