/*
 * Shows the words of the finished study pass in an expandable list and offers the next step. The
 * list is the one WordFirstStudyFragment left in MyApplication after its last answer. When opened
 * from a task (the is_from_test_word extra), only a finish button is shown; it adds elapsed time
 * to the task's stored study time, reports the task step and starts OfflineDataService. Otherwise
 * the user can go back or review, both returning RESULT_OK with isOver set, or start new-word
 * practice from NewWordService's candidates.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.tasksystem.FanduPracticeMainFragment;
import com.velvora.toelfzj.biz.tasksystem.TaskRequests;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 背单词总结Fragment
 */
public class WordFirstStudySummaryFragment extends Fragment implements View.OnClickListener {
    private static final String tag = WordFirstStudySummaryFragment.class.getSimpleName();
    private Context context;
    private TextView titleView;
    private ImageView backButton;
    private Button nextLearnButton;
    private Button nextReviewButton;
    private Button finishButton;
    private RelativeLayout summaryLayout;
    private TextView reviewHintView;
    ProgressDialog progressDialog;
    private List<WordBean> words;
    private WordExpandableAdapter2 adapter;
    ExpandableListView reviewList;
    int expandedGroup = -1;
    private StringResponseCallback eventListener = new WordFirstSummaryRequestCallback(this);
    private boolean fromTest;
    private TaskDetailDao studyTimeDao;
    /**
     * Task time already stored for this user and task, read in bindViews; completion adds the
     * newly elapsed time to it.
     */
    private long studyTime;
    private String taskId;

    private long extraTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        progressDialog = DialogUtils.createLoadingDialog(context);
        words = new ArrayList<WordBean>();
        studyTimeDao = new TaskDetailDao(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_firststudy_summary,
                container, false);

        bindViews(view);
        return view;
    }

    /**
     * 绑定view
     *
     * @param view
     */
    private void bindViews(View view) {
        // taskId comes from preferences and the test flag from the launching intent; both are read
        // first because the stored study time and the visible buttons depend on them.
        taskId = PrefsUtil.getString(getActivity(), "task_id", "");
        fromTest = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        nextLearnButton = (Button) view.findViewById(R.id.next_learn);
        nextReviewButton = (Button) view.findViewById(R.id.next_review);
        finishButton = (Button) view.findViewById(R.id.btn_finish);
        backButton.setOnClickListener(this);
        nextLearnButton.setOnClickListener(this);
        nextReviewButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.navi_title_text);
        reviewHintView = (TextView) view.findViewById(R.id.choose_review);
        reviewHintView.setText(R.string.word_first_study_summary_gongxi1);
        nextLearnButton.setText(R.string.word_practice_new_word);
        summaryLayout = (RelativeLayout) view.findViewById(R.id.firststuday_summary_rl);
        reviewList = (ExpandableListView) view.findViewById(R.id.review_list);
        // Read once when the view is built; completeTaskStep adds elapsed time to this value, not
        // to a fresh read.
        studyTime = studyTimeDao.getUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId);
        if (fromTest) {
            nextReviewButton.setVisibility(View.GONE);
            nextLearnButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.task_core_word_title);
            int currTask = getActivity().getIntent().getIntExtra("currTask", 0);
            int totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
            // Fills the task_review_title pattern with the position and count from the intent,
            // each 0 when missing.
            titleView.setText(String.format(getActivity().getResources().getString(
                    R.string.task_review_title), currTask, totalTask));
        } else {
            nextReviewButton.setVisibility(View.VISIBLE);
            nextLearnButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            titleView.setText(R.string.word_first_study_title2);
        }

        if (getActivity() != null) {
            // Shows the list stored by the study fragment after its last answer, in its final
            // order.
            words = ((MyApplication) getActivity().getApplication()).getWords();
            adapter = new WordExpandableAdapter2(context);
            adapter.setWords(words);
            reviewList.setAdapter(adapter);
        }

        reviewList.setOnGroupExpandListener(new GroupExpandListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("word_first_study_summary_page");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("word_first_study_summary_page");
        MobclickAgent.onResume(getActivity());
        ClickThrottle.setLastDialogTime(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and review do the same thing: the launching intent goes back with isOver true
            // and RESULT_OK, the flag WordFirstStudyFragment.onActivityResult checks for request
            // code 111 to finish its own activity.
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("isOver", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            case R.id.next_review:
                if (getActivity() != null) {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("isOver", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            case R.id.next_learn:
                if (getActivity() != null) {
                    EventTracker.onEvent(getActivity(), "word_learn_new_wordBtn");
                    openNewWordPractice();
                }
                break;

            case R.id.btn_finish:
                // Elapsed time is computed before completeTaskStep takes it; OfflineDataService is
                // started afterwards.
                StudyTimer.getInstance().computeElapsed();
                completeTaskStep();
                Intent intent = new Intent(getActivity(), OfflineDataService.class);
                getActivity().startService(intent);
                break;
            default:
                break;
        }
    }

    private void completeTaskStep() {
        if (getActivity() != null) {
            int currTask = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
            int totalTask = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
            String taskStatus = PrefsUtil.getString(getActivity(), "task_status_key", "");
            // This branch is the day's last task not yet done: with 2 finished of 3, 2 + 1 == 3
            // and the finish dialog path runs.
            if (!taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus()) && currTask + 1 == totalTask) {
                String taskId = PrefsUtil.getString(getActivity(), "task_id", "");
                TaskFinishDialog taskFinishDialog = new TaskFinishDialog(getActivity(), R.style.customDialog, EnumTaskType.TASK_TYPE_WORD.getTypeName(), taskId);
                // The elapsed time is taken once and added to the time loaded in bindViews; that
                // sum is both stored locally and submitted.
                extraTime = StudyTimer.getInstance().takeElapsed();
                if (getActivity() != null && studyTimeDao != null) {
                    studyTimeDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, studyTime + extraTime);
                }
                TaskRequests.submitTaskComplete(getActivity(), WordFirstStudySummaryFragment.class.getName(), taskId, (studyTime + extraTime) + "");
                // The dialog receives the user's total used time across tasks, summed after this
                // task's update so it includes it.
                long sumTime = studyTimeDao.sumUsedTime(UserInfo.getInstance(getActivity()).userId + "");
                taskFinishDialog.setFinishTime(sumTime);
                taskFinishDialog.getTaskCorrentRate();
            } else {
                // The count is advanced as if this task were done: 2 of 5 becomes 3, which differs
                // from 5, so time is stored and the step submitted; if the status was already done
                // and 2 of 3 becomes 3, nothing is submitted.
                currTask++;
                if (currTask != totalTask) {
                    extraTime = StudyTimer.getInstance().takeElapsed();
                    if (getActivity() != null && studyTimeDao != null) {
                        studyTimeDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, studyTime + extraTime);
                    }
                    TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), taskId, (studyTime + extraTime) + "");
                }
                // Closes every other activity in the stack, whether or not the step was submitted.
                ActivityStack.getInstance().finishOthers(getActivity());
            }
        }
    }

    /**
     * 打开生词练习
     */
    private void openNewWordPractice() {
        // Nothing happens if no JSON is stored; otherwise the parsed data is put into
        // MyApplication before the candidate check, even when it has no candidates.
        String wordJson = NewWordService.getInstance(getActivity()).getNewWordsJson();
        if (!TextUtils.isEmpty(wordJson) && getActivity() != null) {
            FilterWordData data = JSON.parseObject(wordJson, FilterWordData.class);
            ((MyApplication) getActivity().getApplication()).setFilterWordData(data);
            // With candidates, the filter screen is opened and this study activity finished; an
            // empty candidate list only shows a toast.
            if (data != null && data.getCandidates().size() > 0) {
                Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_word_filter);
                startActivity(intent);
                // 退出当前的背词Activity
                getActivity().finish();
            } else {
                ToastUtils.showToast(getActivity(),
                        R.string.word_practice_new_finish_click);
            }
        }
    }
}
