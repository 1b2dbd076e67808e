/*
 * Runs one reading-practice task as a host screen. It loads the task's questions for the current
 * user, finds where the user left off, and puts one child question fragment at a time into
 * R.id.content. Input comes from the fragment arguments, or from the hosting activity's intent
 * when there are none. Each TaskFanduNextEvent received in onEventMainThread moves currentIndex
 * forward or back, counts right answers for error-review tasks, or ends the task; initViews sends
 * the first event itself. Ending the task saves time, submits completion, and then closes screens,
 * opens a report, or prepares the finish dialog. Study time comes from the shared StudyTimer,
 * which starts when the view is built, and every save writes the new time plus the time stored
 * earlier.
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

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CloseOriginalEvent;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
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
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FanduPracticeMainFragment extends Fragment {

    /**
     * updateTitle hides this container when readType is 7. For every other code it writes a title
     * into titleText.
     */
    public RelativeLayout navigationBarContainer;
    private TextView titleText;
    private ImageView backButton;
    /**
     * The two article prefixes get a position appended in updateTitle, such as "(3/8)". The two
     * error titles are shown alone.
     */
    private String fanduTitle = "泛读文章  ";
    private String jingduTitle = "精读文章  ";
    private String fanduErrorTitle = "泛读错题";
    private String jingduErrorTitle = "精读错题";

    /**
     * Set just before each child fragment is built and passed to it as isFinally. It is true when
     * the question being shown is the last one.
     */
    private boolean isFinally; // 是否最后一条数据
    /**
     * Holds the index of the next question to show, not the one on screen. onEventMainThread
     * increments it right after adding a fragment, so while the second question (index 1) is
     * visible it holds 2. The back step depends on this offset.
     */
    private int currentIndex; // 当前进度
    /**
     * Right answers still needed in an error-review task: the target minus the rows already marked
     * right. It is decremented on each right answer, and the task ends when it reaches 0.
     */
    private int remainingRightCount; // 还需做对题目数量

    private TaskQuestionDao questionDao;
    private TaskDetailDao taskDao;

    /**
     * Mode code from the caller. resolveTaskType overrides it with 4, 5 or 6 for error types. It
     * picks the analytics page name and the title, and it enables the special flows for 3
     * (single-question review) and 7 (no navigation bar, completion goes to the report).
     */
    private int readType;
    private List<TaskQuestion> questions;
    /**
     * Cached size of questions. Every end-of-list check in onEventMainThread compares currentIndex
     * against it.
     */
    private int questionCount;

    private FragmentManager childFragmentManager;
    private Fragment currentFragment;

    private EnumTaskType taskType;
    private TaskBean taskBean;
    private TaskDetails taskDetails;

    /**
     * Time already stored for this task when the view was built. Each save writes elapsedTime plus
     * this value, so the database always holds a running total, never an increment.
     */
    private long savedTime; // 之前消耗时间

    private Bundle fragmentArgs;

    private long elapsedTime; // 本次消耗时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Question fragments are added and removed through this child manager, inside this
        // fragment's own R.id.content container.
        childFragmentManager = getChildFragmentManager();
        // Registration lets EventBus deliver TaskFanduNextEvent to onEventMainThread. It is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page names follow readType. Codes 3, 7 and any other value start no named page, only the
        // activity-level session below.
        switch (readType) {
            case 0:
                MobclickAgent.onPageStart("task_fandu");
                break;
            case 1:
                MobclickAgent.onPageStart("task_jingdu");
                break;
            case 2:
                MobclickAgent.onPageStart("task_readTpo");
                break;
            case 4:
                MobclickAgent.onPageStart("task_readTpoError");
                break;
            case 5:
                MobclickAgent.onPageStart("task_fanduError");
                break;
            case 6:
                MobclickAgent.onPageStart("task_jingduError");
                break;
            default:
                break;
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each page end must use the same name as the matching start in onResume. No code in this
        // class changes readType after initViews.
        switch (readType) {
            case 0:
                MobclickAgent.onPageEnd("task_fandu");
                break;
            case 1:
                MobclickAgent.onPageEnd("task_jingdu");
                break;
            case 2:
                MobclickAgent.onPageEnd("task_readTpo");
                break;
            case 4:
                MobclickAgent.onPageEnd("task_readTpoError");
                break;
            case 5:
                MobclickAgent.onPageEnd("task_fanduError");
                break;
            case 6:
                MobclickAgent.onPageEnd("task_jingduError");
                break;
            default:
                break;
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        /* 记录已用时间 */
       StudyTimer.getInstance().computeElapsed();
        elapsedTime =StudyTimer.getInstance().takeElapsed();
        
        // taskDao is created only in initViews, so this guard skips the save when the view was
        // never built.
        if (getActivity() != null && taskDao != null) {
        	//用户任务的消耗时间
            taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fandu_practice_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (getActivity() != null) {
            // The timer starts when the view is built, so time spent on the pre-dialog and on
            // every question is counted.
            StudyTimer.getInstance().markStart(); // 开始统计

            titleText = (TextView) view.findViewById(R.id.navi_title_text);
            navigationBarContainer = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
            backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
            backButton.setOnClickListener(new KeyboardHideExitListener(this));

            taskDao = new TaskDetailDao(getActivity());
            questionDao = new TaskQuestionDao(getActivity());

            //根据fragment arguments,或者intent,分别得到TaskBean 和 read_type_key。（因为有fragment和activity2个进入本fragment的通道）
            if (getArguments() != null) {
                taskBean = (TaskBean) getArguments().getSerializable("task_bean_key");
                readType = getArguments().getInt("read_type_key", 0);
            } else {
                readType = getActivity().getIntent().getIntExtra("read_type_key", 0);
                taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
            }

            // When no TaskBean was passed, nothing is loaded and no question fragment is shown.
            if (taskBean != null) {
            	 //用户任务的消耗时间
                savedTime = taskDao.getUsedTime(UserInfo.getInstance(getActivity()).userId + "",
                        taskBean.task_id);
                taskDetails = taskDao.getTaskDetail(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id);

                // The same four error-review type names are tested here, in onEventMainThread and
                // in finishPractice, so any change must be made in all three places.
                if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
                    
                	// A finished error task loads every question for review. An unfinished one
                	// loads only the rows not yet answered right.
                	if (EnumTaskStatus.STATUS_DONE.getStatus().equalsIgnoreCase(taskBean.status)) {
                        questions = questionDao.getQuestions(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id); //包含做对和做错的，所有
                    } else {
                        questions = questionDao.getQuestionsByRight(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, false); //只是做错的
                    }

                } else {
                    questions = questionDao.getQuestions(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id);
                }

                if (questions != null) {

                    LogUtil.logInfo(questions.toString() + questions.size()); // 输出question
                    questionCount = questions.size(); // 所有的question数量

                	//剩余还要做对的题目
                    remainingRightCount = taskDetails.target_right_question_num - questionDao.getQuestionsByRight(UserInfo.getInstance(getActivity()).userId
                            + "", taskBean.task_id, true).size();

                  //做到了第几道题
                    currentIndex = 0;

                    // Resumes a task in the doing status. It counts the leading questions already
                    // done and stops at the first one that is not. Statuses done, done, not done,
                    // done give currentIndex 2. Tasks in any other status start at 0.
                    for (TaskQuestion question : questions) {
                        // Error tasks count a question as done when it is flagged right. Other
                        // tasks count it as done when its question_status is 1.
                        if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                                || EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                                || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type)
                                || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskBean.task_type)) {

                            if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) { // 当任务状态为'doing'
                                if (question.question_isrigth) { 
                                    currentIndex++; // 已经做对的题跳过
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) {
                                if (1 == question.question_data.getIntValue("question_status")) { // 已经做过的题跳过
                                    currentIndex++;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }

                    // Runs after the resume position is known and before the readType 3 check.
                    // Because it turns error types into 4 to 6, that branch is reached only for
                    // other tasks.
                    resolveTaskType();

                    // Single-question review: it replaces currentIndex with the intent's
                    // current_index, shows that one question in a choice fragment, and returns
                    // before the normal flow. The index must lie within the loaded list.
                    if (3 == readType) {
                        updateTitle();
                        FragmentTransaction trans = childFragmentManager.beginTransaction();

                        currentIndex = getActivity().getIntent().getIntExtra("current_index", 0);
                        currentFragment = new ChooseTypeFragment();
                        fragmentArgs = new Bundle();
                        fragmentArgs.putBoolean("fromReport", true);
                        fragmentArgs.putString("task_key", taskBean.task_type);
                        fragmentArgs.putBoolean("is_zhuzhi", false);
                        fragmentArgs.putBoolean("is_youyuanwen", true);
                        fragmentArgs.putString("task_status", taskBean.status);
                        fragmentArgs.putSerializable("TaskQuestion", questions.get(currentIndex));
                        currentFragment.setArguments(fragmentArgs);
                        trans.add(R.id.content, currentFragment);
                        trans.commitAllowingStateLoss();
                        return;
                    }

                    // Shows the first question, or the resume point, by running the event handler
                    // directly with a freshly made event.
                    onEventMainThread(new TaskFanduNextEvent());
                }
            }

        }
    }

    /*
     * check task type
     */
    private void resolveTaskType() {
        if (getActivity() != null) {
            if (getArguments() != null) {
                // The type is read from the same source as taskBean: arguments first, then the
                // intent.
                taskType = (EnumTaskType) getArguments().getSerializable("task_key");
            } else {
                taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
            }

            if (taskType != null && taskType.getTypeName() != null) {

                // The pre-dialog appears once per type name ending in "_WRONG". The pref keyed by
                // that name defaults to true and is cleared before the dialog shows, so later
                // entries skip it.
                if (taskType.getTypeName().endsWith("_WRONG")
                        && PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true)) {
                    PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
                    showPreDialog();
                }

                // Only the three reading error types are remapped. Listening errors keep the
                // readType that was passed in.
                if (EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskType.getTypeName())) {
                    readType = 4;
                } else if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskType.getTypeName())) {
                    readType = 5;
                } else if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskType.getTypeName())) {
                    readType = 6;
                }
            }
        }
    }

    private void updateTitle() {
        // Positions are shown 1-based. Called before the index is incremented, currentIndex 0 with
        // 8 questions shows (1/8).
        switch (readType) {
            case 0:
                titleText.setText(fanduTitle + "(" + (currentIndex + 1) + "/" + questionCount + ")");
                break;
            case 1:
                titleText.setText(jingduTitle + "(" + (currentIndex + 1) + "/" + questionCount + ")");
                break;
            case 2:
                titleText.setText(getString(R.string.read_tpo_title) + "(" + (currentIndex + 1) + "/" + questionCount + ")");
                break;
            case 3:
                titleText.setText(R.string.answer_analyze_title);
                break;
            case 4:
                titleText.setText(getString(R.string.read_tpo_error_title));
                break;
            case 5:
                titleText.setText(fanduErrorTitle);
                break;
            case 6:
                titleText.setText(jingduErrorTitle);
                break;
            case 7:
                navigationBarContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted TaskFanduNextEvent, and initViews
     * calls it directly to show the first question.
     */
    public void onEventMainThread(TaskFanduNextEvent event) {
    	//错题任务
        if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                || EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type)
                || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
        	
            // A finished error task is a review pass. Questions whose question_status is 0 are
            // skipped by recursing with a new event, one call per skipped question. Running past
            // the end finishes the practice.
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
            	
                if (currentIndex < questions.size()) {
                    if (0 == questions.get(currentIndex).question_data.getInteger("question_status")) { // 跳过该题
                    	
                    	currentIndex++;
                        onEventMainThread(new TaskFanduNextEvent());
                    	return;
                    }
                } else {
                	StudyTimer.getInstance().computeElapsed();
                    finishPractice();
                    return;
                }
            }
            else
            {
            	// In an unfinished error task only right answers count. The task ends as soon as
            	// the remaining count reaches 0, even if questions are left.
            	if (1 == event.isRight) {
            		
                    remainingRightCount--;

                    if (0 == remainingRightCount) {
                        // 错题全部做对，任务结束
                        StudyTimer.getInstance().computeElapsed();
                        finishPractice();
                        return;
                    }
                }
            }
        }

        FragmentTransaction trans = childFragmentManager.beginTransaction();

        //上一题，返回上一个fragment
        if (event.isLast()) {
            // currentIndex is one past the shown question, so subtracting 2 lands on the previous
            // one. With the third question visible it is 3, becomes 1, and the code below shows
            // index 1 and moves to 2. At 0 neither branch runs, and the first question is shown
            // again.
            if (currentIndex > 1) {
                currentIndex -= 2;
            } else if (1 == currentIndex) {
                // 查看原文
                Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_original);
                intent.putExtra("task_bean_key", taskBean);
                intent.putExtra("is_look_original_key", true);
                // Going back from the first question opens the original-article screen instead.
                // readType 7 passes the READ_NIU type, and every other code passes READ_TPO.
                switch (readType) {
                    case 2:
                        intent.putExtra("task_key", EnumTaskType.TASK_TYPE_READ_TPO);
                        break;
                    case 7:
                        intent.putExtra("task_key", EnumTaskType.TASK_TYPE_READ_NIU);
                        break;
                    default:
                        intent.putExtra("task_key", EnumTaskType.TASK_TYPE_READ_TPO);
                        break;
                }
                // Returns before the transaction is committed, so the current question fragment
                // stays in place under the new screen.
                getActivity().startActivity(intent);
                return;
            }
        }

        if (currentIndex < questionCount) {
        	
        	LogUtil.logInfo(taskBean.status + "..............");
            updateTitle();
            LogUtil.logInfo(questions.get(currentIndex).question_type);
            // Only one question fragment is kept at a time. The previous one is removed in the
            // same transaction that adds the next.
            if (currentFragment != null) {
                trans.remove(currentFragment);
            }
            fragmentArgs = new Bundle();

            // The child screen is chosen by question_type. Three types share ChooseTypeFragment
            // and differ only in the is_zhuzhi and is_youyuanwen flags.
            if (EnumQuestionType.TYPE_READING_FIND_SVO.getType().equals(questions.get(currentIndex).question_type)) { // 主谓宾
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_FIND_SVO.getType() + "找出主谓宾");
                currentFragment = new SvoTypeFragment();

            } else if (EnumQuestionType.TYPE_READING_TRANSLATION.getType().equals(questions.get(currentIndex).question_type)) { // 翻译题
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_TRANSLATION.getType() + "翻译题");
                currentFragment = new TranslationTypeFragment();
            } else if (EnumQuestionType.TYPE_READING_TOPIC_CHOICE.getType().equals(questions.get(currentIndex).question_type)) { // 主旨句题
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_TOPIC_CHOICE.getType() + "主旨句题");
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", true);
                fragmentArgs.putBoolean("is_youyuanwen", true);

            } else if (EnumQuestionType.TYPE_READING_SIMPLE_CHOICE.getType().equals(questions.get(currentIndex).question_type)) { // 带原文的选择题
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_SIMPLE_CHOICE.getType() + "带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putString("task_key", taskBean.task_type);
                fragmentArgs.putBoolean("is_zhuzhi", false);
                fragmentArgs.putBoolean("is_youyuanwen", true);
                fragmentArgs.putInt("current_index", currentIndex);
                // True only at the final index. With 5 questions, index 4 gives is_last true.
                fragmentArgs.putBoolean("is_last", (currentIndex == questionCount - 1));
            } else if (EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType().equals(questions.get(currentIndex).question_type)) { // 不带原文的选择题
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType() + "不带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", false);
                fragmentArgs.putBoolean("is_youyuanwen", false);
            } else if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(questions.get(currentIndex).question_type)) { // 学习重点词汇
                LogUtil.logInfo(EnumQuestionType.TYPE_READING_WORDS.getType() + "学习重点词汇");
                currentFragment = new ReadTypeFragment();

                // The vocabulary screen takes its title and picture from the activity's intent,
                // not from the question row.
                if (getActivity() != null && getActivity().getIntent() != null) {
                    fragmentArgs.putString("question_title", getActivity().getIntent().getStringExtra("question_title"));
                    fragmentArgs.putString("question_pic", getActivity().getIntent().getStringExtra("question_pic"));

                    LogUtil.logInfo(getActivity().getIntent().getStringExtra("question_title") + "..............");
                }
            }

            // Example: with 5 questions, index 4 gives 4 + 1 >= 5, so isFinally is true.
            isFinally = (currentIndex + 1 >= questionCount) ? true : false;
            fragmentArgs.putBoolean("isFinally", isFinally);
            // These common arguments are added for every question type, after the type-specific
            // ones.
            fragmentArgs.putString("task_key", taskBean.task_type);
            fragmentArgs.putSerializable("TaskQuestion", questions.get(currentIndex));
            currentFragment.setArguments(fragmentArgs);
            fragmentArgs.putString("task_status", taskBean.status);
            trans.add(R.id.content, currentFragment);
            // Incrementing after the add is what keeps currentIndex one past the shown question.
            currentIndex++;
        }else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type) || 7 == readType) {
        	
            // 任务结束
            StudyTimer.getInstance().computeElapsed();

            // Past the last question of a reading TPO task, or in readType 7: time is saved here
            // directly without finishPractice, and the report screen replaces this activity.
            elapsedTime = StudyTimer.getInstance().takeElapsed();
            
            if (getActivity() != null && taskDao != null) {
            	//用户任务的消耗时间
                taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
            }

            // readType 7 also submits completion with the total time and resets the per-user
            // read_niu_time pref to 0.
            if (7 == readType) {
                TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(),
                        taskBean.task_id, (elapsedTime + savedTime) + "");
                PrefsUtil.putLong(getActivity(), "read_niu_time_" + UserInfo.getInstance
                        (getActivity()).userId, 0L);
            } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            }

            // TPO Report
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_tpo_report);
            // The bean passed to the report is marked done first, so the report receives a
            // finished task.
            taskBean.status = EnumTaskStatus.STATUS_DONE.getStatus();
            intent.putExtra("task_bean_key", taskBean);

            if (7 == readType) {
                intent.putExtra("is_from_test_key", true);
            }
            
            startActivity(intent);
            // Posted before this activity finishes, so any subscriber to CloseOriginalEvent is
            // notified.
            EventBus.getDefault().post(new CloseOriginalEvent());
            getActivity().finish();
        }
        else
        {
        	// Any other task past its last question ends in finishPractice. computeElapsed runs
        	// first, as every caller of finishPractice does.
        	StudyTimer.getInstance().computeElapsed();
        	finishPractice();
        }

        // Runs even when the task ended above, in which case the transaction holds no operations.
        // Allowing state loss keeps the commit from throwing if the activity has already saved its
        // state.
        trans.commitAllowingStateLoss();
    }

    /*
    * 任务结束：记录用时；当日任务全部完成时弹出完成对话框
    * */
    private void finishPractice() {
        if (getActivity() != null && taskBean != null) {
            // Today's finished and total task counts are read from prefs. finishPractice does not
            // write the incremented count back.
            int currentNum = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
            final int totalNum = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);

            // Three outcomes. A task not last for today saves time, submits completion and closes
            // screens. A finished task under review that is last for today only closes screens.
            // The last unfinished task of the day goes to the dialog path. Example: 2 of 3
            // finished and this task doing gives 3 == 3, so the dialog path runs.
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) || currentNum+1 != totalNum) {
            	
                if (++currentNum != totalNum) {
                
                    elapsedTime = StudyTimer.getInstance().takeElapsed();
                
                    if (getActivity() != null && taskDao != null) {
                	    //用户任务的消耗时间
                        taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
                    }
                    TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), taskBean.task_id, (elapsedTime + savedTime) + "");
                }
                
                // Closes the practice screens on both non-dialog outcomes, whether or not time was
                // saved.
                ActivityStack.getInstance().finishNonMainActivities();
                
            } else {
            	
                //每日的任务全部完成，弹出完成对话框
                final TaskFinishDialog taskFinishDialog =
                        new TaskFinishDialog(getActivity(), R.style.customDialog, taskBean.task_type, taskBean.task_id);

                // Relies on the caller having run computeElapsed just before.
                elapsedTime = StudyTimer.getInstance().takeElapsed();
                
                if (getActivity() != null && taskDao != null) {
                	//用户任务的消耗时间
                    taskDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskBean.task_id, elapsedTime + savedTime);
                }

                /* *记录已用时间 */
                TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(),
                        taskBean.task_id, (elapsedTime + savedTime) + "");

                // The sum over all the user's tasks is read after this task's time was saved, so
                // it includes this session.
                long totalUsedTime = taskDao.sumUsedTime(UserInfo.getInstance(getActivity()).userId + "");

                if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type)
                        || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
                    // An error task that reaches this point without every needed right answer gets
                    // the redo warning instead of the finish time and rate.
                    if (0 == remainingRightCount) { // 错题任务做完
                        taskFinishDialog.setFinishTime(totalUsedTime); // 设置完成时间
                        taskFinishDialog.getTaskCorrentRate();
                    } else {
                        showWarnDialog();
                    }

                } else {
                    taskFinishDialog.setFinishTime(totalUsedTime); // 设置完成时间
                    taskFinishDialog.getTaskCorrentRate(); // 先设置时间再获取正确率
                }
            }
        }
    }

    /**
     * 提示重做错题弹出框
     */
    public void showWarnDialog() {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
            final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();
            TextView titleTv = (TextView) view.findViewById(R.id.tv_content);
            Button yBtn = (Button) view.findViewById(R.id.btn_know);
            yBtn.setText(getResources().getString(R.string.reg_yes));
            // Shows the remaining count, but never less than 1, so a zero or negative count reads
            // as 1.
            titleTv.setText(getString(R.string.task_error_end, remainingRightCount > 0 ? remainingRightCount : 1));
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
            // The dialog layout holds two button rows. Only the second is shown here, with its
            // button relabelled to the yes string.
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);

            yBtn.setOnClickListener(new DialogCancelListener(this, dialog));
        }
    }

    /*
        		预备开始      PreDialog
         */
    private void showPreDialog() {
        if (taskType != null) {
            PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
            String[] lists = null;
            switch (taskType) {
                case TASK_TYPE_ERROR_JINGDU:
                	EventTracker.onEvent(getActivity(),"task_jingduError_start");
                    lists = getActivity().getResources().getStringArray(R.array.task_error_jingdu_explain);

                    // Each error type logs its own start event and shows its own images, title and
                    // tips. The tips carry the target number of right answers, or 10 when no task
                    // details were loaded.
                    preDialog.setDataResources(R.drawable.task_jingdu_pre_img, R.drawable.read_grammar_pre_error_img
                            , getString(R.string.task_error_jingdu_title), getString(R.string.task_error_jingdu_tips, (null != taskDetails) ?
                            taskDetails.target_right_question_num : 10));
                    break;
                case TASK_TYPE_ERROR_FANDU:
                	EventTracker.onEvent(getActivity(),"task_fanduError_start");
                    lists = getActivity().getResources().getStringArray(R.array.task_error_fandu_explain);
                    preDialog.setDataResources(R.drawable.task_fandu_pre_img, R.drawable.read_grammar_pre_error_img
                            , getString(R.string.task_error_fandu_title), getString(R.string.task_error_fandu_tips, (null != taskDetails) ?
                            taskDetails.target_right_question_num : 10));
                    break;
                case TASK_TYPE_ERROR_READ_TPO:
                	EventTracker.onEvent(getActivity(),"task_readTpoError_start");
                    lists = getActivity().getResources().getStringArray(R.array.read_tpo_error_explain);
                    preDialog.setDataResources(R.drawable.read_tpo_pre_img, R.drawable.read_grammar_pre_error_img
                            , getString(R.string.read_tpo_error_title), getString(R.string.read_tpo_error_tips, (null != taskDetails) ?
                            taskDetails.target_right_question_num : 10));
                    break;
                case TASK_TYPE_ERROR_LISTENING:
                	EventTracker.onEvent(getActivity(),"task_listenTpoError_start");
                    lists = getActivity().getResources().getStringArray(R.array.task_error_fandu_explain);
                    preDialog.setDataResources(R.drawable.task_listen_pre_img, R.drawable.read_grammar_pre_error_img
                            , getString(R.string.task_error_listen_title), getString(R.string.task_error_fandu_tips, (null != taskDetails) ?
                            taskDetails.target_right_question_num : 10));
                    break;
                default:
                    break;
            }

            preDialog.setList(lists);
            // Back and outside touches cannot close the dialog. The start button's listener is the
            // only exit this code sets up.
            preDialog.setCancelable(false);
            preDialog.setCanceledOnTouchOutside(false);
            preDialog.show();
            Button startBtn = (Button) preDialog.findViewById(R.id.btn_gogogo);
            startBtn.setOnClickListener(new PreDialogCancelListener(this, preDialog));
        }
    }
}
