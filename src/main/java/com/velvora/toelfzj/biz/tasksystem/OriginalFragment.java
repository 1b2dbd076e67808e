/*
 * Shows either a task's passage or a task type's instructions as a list, with a header holding
 * tips, a title and an image, and a footer holding the start button, and sends the user on to the
 * matching practice screen. Setup runs in onViewCreated: initData reads the launching Intent
 * extras and the fragment arguments, then initViews loads the task's stored details and saved used
 * time for the current user from TaskDetailDao and fills the views. Per-type preference flags
 * decide whether an intro PreDialog is shown, nothing happens, or startPractice runs at once.
 * Subject (XUEKE) tasks have no practice screen: their time is taken from StudyTimer, added to the
 * saved time and written back through recordFinish or onDestroy. The fragment stays registered on
 * EventBus from onCreate to onDestroy, so a CloseOriginalEvent can close its activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CloseOriginalEvent;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TestListenStartEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务系统原文页面（同时也是每一种题型的说明）操作类
 */
public class OriginalFragment extends Fragment implements View.OnClickListener{

    private ListView listView;
    private View headerView, footerView;
    private TextView tipsView;  // listView上方提示
    private TextView titleView; // 原文标题
    private SelectableRoundedImageView imageView;
    private Button practiceButton;
    /**
     * Receives exactly one entry in initViews, either the passage text or a placeholder, and is
     * handed to the adapter as its whole data set.
     */
    private List<String> contents = new ArrayList<String>();
    private WordListAdapter adapter;

    private boolean isLookOriginal; // 区分是查看原文内容还是任务说明
    private boolean isFromTest; // 是否为测试页面
    /**
     * Created only when the Intent carries a task type, so every use after initData depends on
     * taskType having been non-null.
     */
    private TaskDetailDao taskDao;
    private EnumTaskType taskType;
    private JSONObject questionDesc;

    private TaskBean taskBean;
    private TaskDetails taskDetails;
    /**
     * Used time already stored for this user and task before this visit; elapsedTime, taken from
     * StudyTimer, is added to it before each write-back and submission.
     */
    private long savedTime;
    private long elapsedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy; while registered, onEventMainThread receives
        // CloseOriginalEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking applies only to subject-type tasks; onPageEnd here pairs with
        // onPageStart in onResume under the same check, so start and end stay balanced.
        if(taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
            MobclickAgent.onPageEnd("task_subject");
            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
            MobclickAgent.onPageStart("task_subject");
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated without a parent because initViews attaches them to the
        // ListView with addHeaderView and addFooterView rather than to the layout.
        headerView = inflater.inflate(R.layout.original_headerview, null);
        footerView = inflater.inflate(R.layout.original_footerview, null);

        return inflater.inflate(R.layout.layout_original, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // initData must run before initViews, because initViews reads taskBean, taskType,
            // isFromTest and taskDao, which initData sets.
            initData();
            initViews(view);
        }
    }

    private void initData() {
        if (getActivity() != null) {
            // Starts the StudyTimer span that startPractice and onDestroy later read with
            // computeElapsed and takeElapsed.
            StudyTimer.getInstance().markStart();
            isLookOriginal = getActivity().getIntent().getBooleanExtra("is_look_original_key", false);
            // When the Intent has no task type, neither the DAO nor taskBean is set, and initViews
            // then builds only the empty list and navigation.
            taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
            Bundle bundle = getArguments();
            if(bundle != null){
                // Comes from the fragment arguments rather than the Intent; when it is true,
                // initViews hides the navigation bar.
                isFromTest = bundle.getBoolean("is_from_test_key");
            }

            if (taskType != null) {
                taskDao = new TaskDetailDao(getActivity());
                taskBean = (TaskBean)getActivity().getIntent().getSerializableExtra("task_bean_key");
            }
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);

        TextView title = (TextView)view.findViewById(R.id.navi_title_text);

        listView = (ListView) view.findViewById(R.id.lv_original);
        tipsView = (TextView) headerView.findViewById(R.id.tv_original_tips);
        titleView = (TextView) headerView.findViewById(R.id.tv_original_title);
        imageView = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
        imageView.setCornerRadiiDP(5, 5, 0, 0);
        practiceButton = (Button) footerView.findViewById(R.id.start_practice_button);
        practiceButton.setOnClickListener(this);

        // Header and footer are added before setAdapter is called further down, which older
        // ListView versions require for addHeaderView to take effect.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        if(isFromTest){
            View navigationBarContainer = view.findViewById(R.id.navigation_bar_container);
            navigationBarContainer.setVisibility(View.GONE);
        }

        if (taskBean != null) {
            LogUtil.logInfo("taskId:" + taskBean.task_id);
            // The user id becomes a string through concatenation with an empty string; both the
            // details and the saved time are looked up by user id and task id.
            taskDetails = taskDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
            savedTime = taskDao.getUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
            // With no stored details, no adapter is set, and the title, tips, button texts and
            // pre-dialog logic below are all skipped.
            if(taskDetails != null) {
                questionDesc = taskDetails.question_set_desc;
                String content = null;
                adapter = new WordListAdapter(getActivity());

                // 学科题型查看原文时获取passage值
                if (taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
                    // Subject tasks read "passage" and "subject_url"; the other branches read
                    // "question_content" and "question_pic" from the same description object.
                    if (questionDesc != null) {
                        content = questionDesc.getString("passage");
                        String urlStr = questionDesc.getString("subject_url");
                        // Only an exactly empty URL hides the image; any other value returned by
                        // getString goes to MediaFetcher and makes the image visible.
                        if(!"".equals(urlStr)) {
                            MediaFetcher.loadFileIntoView(getActivity(), urlStr, imageView);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        // Subject tasks hide the image when there is no description; in the other
                        // two branches the image keeps its layout visibility in that case.
                        imageView.setVisibility(View.GONE);
                    }

                    if(content != null && !content.isEmpty()){
                        contents.add(content);
                    } else {
                        // Placeholder text used when the passage is missing or empty, so the list
                        // always has one row.
                        contents.add("原文为空");
                    }

                } else if(taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_JINGDU.getTypeName()) ||
                        taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_FANDU.getTypeName())) {
                    // The intensive and extensive reading types store their content as HTML, which
                    // is reduced to plain text with Html.fromHtml before it is added.
                    if (questionDesc != null) {
                        content = questionDesc.getString("question_content");
                        String imgUrl = questionDesc.getString("question_pic");
                        if(!"".equals(imgUrl)) {
                            MediaFetcher.loadFileIntoView(getActivity(), imgUrl, imageView);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    if(content != null && !content.isEmpty()){
                        contents.add(Html.fromHtml(content).toString());
                    } else {
                        contents.add("原文为空");
                    }

                } else {
                    String questionContent = null;
                    if (questionDesc != null) {
                        questionContent = questionDesc.getString("question_content");
                        String imgUrl = questionDesc.getString("question_pic");
                        if(!"".equals(imgUrl)) {
                            MediaFetcher.loadFileIntoView(getActivity(), imgUrl, imageView);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    if(questionContent != null && !questionContent.isEmpty()){
                        contents.add(questionContent);
                    } else {
                        contents.add("原文为空");
                    }
                }

                // Along with the single-row list, the adapter receives the raw task type string
                // from taskBean.
                adapter.setData(contents);
                adapter.setTaskType(taskBean.task_type);
                listView.setAdapter(adapter);

                // Any exception raised while reading or setting the title hides the whole header
                // view, including the tips text and the image.
                try {
                    if (questionDesc != null) {
                        if (taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
                            // For subject tasks, the title is set but hidden here; the switch
                            // below shows the same "title" value in the tips view instead.
                            titleView.setText(questionDesc.getString("title"));
                            titleView.setVisibility(View.GONE);
                        } else {
                            titleView.setText(questionDesc.getString("question_title"));
                        }
                    }
                } catch (Exception e) {
                    headerView.setVisibility(View.GONE);
                }

                // 判断界面类型，为查看原文做区分
                if (isLookOriginal) {
                    title.setText(R.string.original_title);
                    practiceButton.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                }

                if (taskType != null) {
                    // Sets the navigation title, the button label and the tips text per type;
                    // types without a case keep the layout's defaults.
                    switch (taskType) {
                        case TASK_TYPE_FANDU:
                            title.setText(R.string.task_fandu_title);
                            practiceButton.setText(R.string.start_practice);
                            tipsView.setText(R.string.reading_read_this_article);
                            break;
                        case TASK_TYPE_XUEKE:
                            title.setText(R.string.task_xueke_title);
                            practiceButton.setText(R.string.task_finish);
                            if (questionDesc != null) {
                                tipsView.setText(questionDesc.getString("title"));
                            }
                            break;
                        case TASK_TYPE_JINGDU:
                            title.setText(R.string.task_jingdu_title);
                            practiceButton.setText(R.string.start_practice);
                            tipsView.setText(R.string.reading_read_this_article2);
                            break;
                        case TASK_TYPE_READ_TPO:
                            title.setText(R.string.read_tpo_title);
                            practiceButton.setText(R.string.start_answer);
                            tipsView.setText(R.string.reading_read_this_article);
                            break;
                        case TASK_TYPE_ERROR_FANDU:
                            title.setText(R.string.task_error_fandu_title);
                            practiceButton.setText(R.string.start_practice);
                            tipsView.setText(R.string.reading_read_this_article);
                            break;
                        case TASK_TYPE_ERROR_JINGDU:
                            title.setText(R.string.task_error_jingdu_title);
                            practiceButton.setText(R.string.start_practice);
                            tipsView.setText(R.string.reading_read_this_article);
                            break;
                        case TASK_TYPE_READ_NIU:
                            title.setText(R.string.test_read_niu_title);
                            practiceButton.setText(R.string.start_practice);
                            tipsView.setText(R.string.reading_read_this_article);
                            break;
                    }

                    // Both flags default to true and are keyed by the type name. On the first
                    // visit, both are cleared and the intro dialog is shown. On later visits, both
                    // are false, so subject tasks and look-original mode stay on this page while
                    // every other type falls through to startPractice.
                    boolean isShown = PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true);
                    boolean isTopicShown = PrefsUtil.getBoolean(getActivity(), "isShowTopic"+taskType.getTypeName(), true);
                    if(isShown) {
                        PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
                        PrefsUtil.putBoolean(getActivity(), "isShowTopic"+taskType.getTypeName(), false);
                        showPreDialog();
                    } else if(isTopicShown) {
                        PrefsUtil.putBoolean(getActivity(), "isShowTopic"+taskType.getTypeName(), false);
                        // nothing
                    } else if(taskType.getTypeName().equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
                        // nothing
                    } else if(isLookOriginal) {
                        // nothing
                    } else if(isTopicShown) {
                        // nothing
                    } else {
                        // Reached only on repeat visits for non-subject types outside
                        // look-original mode, so for those the passage page opens practice
                        // straight away.
                        startPractice();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button sits in the main layout and the practice button in the list footer; both
        // use this fragment as their listener.
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if(getActivity() != null){
                    getActivity().finish();
                }
                break;
            case R.id.start_practice_button:
                startPractice();
                break;
        }
    }

    /**
     * Reading types all open the same practice layout and differ only in read_type_key: 0 for
     * FANDU and ERROR_FANDU, 1 for JINGDU and ERROR_JINGDU, 2 for READ_TPO. Subject tasks record
     * completion instead, and READ_NIU posts an event rather than starting an activity.
     */
    private void startPractice() {
        if (taskType != null) {
            switch (taskType) {
                case TASK_TYPE_FANDU:
                    EventTracker.onEvent(getActivity(), "task_fandu_beginPractice");
                    Intent intent = BaseActivity.createIntent(getActivity(), R.layout
                            .fragment_fandu_practice_main);
                    intent.putExtra("read_type_key", 0);
                    intent.putExtra("task_bean_key", taskBean);
                    startActivity(intent);
                    break;
                case TASK_TYPE_XUEKE:// 学科
                    // Brings the timer's elapsed value up to date so that takeElapsed inside
                    // recordFinish returns this visit's span.
                    StudyTimer.getInstance().computeElapsed();

                    recordFinish();
                    break;
                case TASK_TYPE_JINGDU:
                    EventTracker.onEvent(getActivity(), "task_jingdu_beginPractice");
                    intent = BaseActivity.createIntent(getActivity(), R.layout
                            .fragment_fandu_practice_main);
                    intent.putExtra("read_type_key", 1);
                    intent.putExtra("task_bean_key", taskBean);
                    // Only JINGDU forwards the question picture and title as extras, taken from
                    // the description loaded in initViews.
                    if (questionDesc != null) {
                        intent.putExtra("question_pic", questionDesc.getString("question_pic"));
                        intent.putExtra("question_title", questionDesc.getString("question_title"));
                    }
                    startActivity(intent);
                    break;
                case TASK_TYPE_READ_TPO:
                    intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_fandu_practice_main);
                    intent.putExtra("read_type_key", 2);
                    intent.putExtra("task_bean_key", taskBean);
                    startActivity(intent);
                    break;
                case TASK_TYPE_ERROR_FANDU:
                    intent = BaseActivity.createIntent(getActivity(), R.layout
                            .fragment_fandu_practice_main);
                    intent.putExtra("read_type_key", 0);
                    intent.putExtra("task_bean_key", taskBean);
                    startActivity(intent);
                    break;
                case TASK_TYPE_ERROR_JINGDU:
                    intent = BaseActivity.createIntent(getActivity(), R.layout
                            .fragment_fandu_practice_main);
                    intent.putExtra("read_type_key", 1);
                    intent.putExtra("task_bean_key", taskBean);
                    startActivity(intent);
                    break;
                case TASK_TYPE_READ_NIU:    // mini模拟测试
                    EventTracker.onEvent(getActivity(), "task_readMiniTest_beginPractice");
                    EventBus.getDefault().post(new TestListenStartEvent());
                    break;
            }
            // After a launch, the hosting activity is finished, except for READ_NIU, which stays
            // and relies on the posted event, and for subject tasks, whose closing is handled by
            // recordFinish. Without a taskBean it is not finished either.
            if(taskType != null && !EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
                if(getActivity() != null && taskBean != null && taskBean.task_type != null && !taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
                    getActivity().finish();
                }
            }
        }

    }

    /**
     * Each case picks an explanation string array, an image, a title and a tips string. Most tips
     * are formatted with the task's required minutes, or 20 when there is no taskBean; the two
     * error types use the target count of correct answers, or 10 when there are no details. A type
     * without a case leaves preExplains null.
     */
    private void showPreDialog() {
        if (taskType != null) {
            PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);

            String[] preExplains = null;
            switch (taskType) {
                case TASK_TYPE_FANDU:
                    EventTracker.onEvent(getActivity(), "task_fandu_start");

                    preExplains = getActivity().getResources().getStringArray(R.array.task_fandu_explain);
                    dialog.setDataResources(R.drawable.task_fandu_pre_img,
                            getString(R.string.task_fandu_title),
                            getString(R.string.task_fandu_tips, taskBean != null ? taskBean.need_time_in_min : Integer.valueOf(20)));
                    break;
                case TASK_TYPE_XUEKE:
                    EventTracker.onEvent(getActivity(), "task_subject_start");

                    preExplains = getActivity().getResources().getStringArray(R.array.task_xueke_explain);
                    dialog.setDataResources(R.drawable.task_xueke_pre_img,
                            getString(R.string.task_xueke_title),
                            getString(R.string.task_xueke_tips, taskBean != null ? taskBean.need_time_in_min : Integer.valueOf(20)));
                    break;
                case TASK_TYPE_JINGDU:
                    EventTracker.onEvent(getActivity(), "task_jingdu_start");

                    preExplains = getActivity().getResources().getStringArray(R.array.task_jingdu_explain);
                    dialog.setDataResources(R.drawable.task_jingdu_pre_img,
                            getString(R.string.task_jingdu_title),
                            getString(R.string.task_jingdu_tips, taskBean != null ? taskBean.need_time_in_min : Integer.valueOf(20)));
                    break;
                case TASK_TYPE_READ_TPO:
                    EventTracker.onEvent(getActivity(), "task_readTpo_start");

                    preExplains = getActivity().getResources().getStringArray(R.array.read_tpo_explain);
                    dialog.setDataResources(R.drawable.read_tpo_pre_img,
                            getString(R.string.read_tpo_title),
                            getString(R.string.read_tpo_tips, taskBean != null ? taskBean.need_time_in_min : Integer.valueOf(20)));
                    break;
                case TASK_TYPE_ERROR_FANDU:
                    preExplains = getActivity().getResources().getStringArray(R.array.task_error_fandu_explain);
                    // The error types pass a second drawable to another setDataResources overload,
                    // placed before the title.
                    dialog.setDataResources(R.drawable.task_fandu_pre_img,
                            R.drawable.read_grammar_pre_error_img,
                            getString(R.string.task_error_fandu_title),
                            getString(R.string.task_error_fandu_tips, taskDetails != null ?
                                    taskDetails.target_right_question_num : 10));
                    break;
                case TASK_TYPE_ERROR_JINGDU:
                    preExplains = getActivity().getResources().getStringArray(R.array.task_error_jingdu_explain);
                    dialog.setDataResources(R.drawable.task_jingdu_pre_img,
                            R.drawable.read_grammar_pre_error_img,
                            getString(R.string.task_error_jingdu_title),
                            getString(R.string.task_error_jingdu_tips, taskDetails != null ?
                                    taskDetails.target_right_question_num : 10));
                    break;
                case TASK_TYPE_JINGTING:
                    preExplains = getActivity().getResources().getStringArray(R.array.task_jingting_explain);
                    dialog.setDataResources(R.drawable.task_jingting_pre_img,
                            getString(R.string.task_jingting_title),
                            getString(R.string.task_jingting_tips, taskBean != null ? taskBean.need_time_in_min : Integer.valueOf(20)));
                    break;
                case TASK_TYPE_READ_NIU:
                    EventTracker.onEvent(getActivity(), "task_readMiniTest_start");

                    preExplains = getActivity().getResources().getStringArray(R.array.test_read_niu_explain);
                    // READ_NIU passes its title as a resource id rather than a resolved string,
                    // using yet another setDataResources overload.
                    dialog.setDataResources(R.drawable.task_read_niu_pre_img, R.string
                                    .test_read_niu_title,
                            getString(R.string.test_read_niu_tips, taskBean != null ? taskBean
                                    .need_time_in_min : Integer.valueOf(20)));
                    break;
            }
            dialog.setList(preExplains);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The button is looked up only after show(), by which point the dialog's onCreate has
            // run.
            Button startExercise = (Button) dialog.findViewById(R.id.btn_gogogo);
            startExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The start button only dismisses the dialog; practice is then started from
                    // the footer button.
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * EventBus回调，关闭当前页面
     */
    public void onEventMainThread(CloseOriginalEvent event) {
        // Delivered on the main thread by EventBus; it closes the hosting activity.
        if (event != null) {
            getActivity().finish();
        }
    }

    /**
     * 做完学科内容时，完成当前任务
     */
    private void recordFinish() {

        if(getActivity() != null && taskBean !=null) {
            LogUtil.logInfo("taskBean.status：" + taskBean.status);
            // Both counts come from preferences and default to 0. For example, 4 finished out of a
            // total of 5 becomes 5 after the pre-increment below and matches, which selects the
            // last-task dialog. With both at the default 0, the increment gives 1, which does not
            // match, so the normal path is taken.
            int todayFinish = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
            int todayFinishLimit = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);

            // A task already marked done only closes the non-main activities; no time is recorded
            // and nothing is submitted.
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                ActivityStack.getInstance().finishNonMainActivities();
            } else {
                if (++todayFinish == todayFinishLimit) {// 最后一个任务即将完成
                    TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, taskBean.task_type, taskBean.task_id);

                    // The stored value becomes the saved time plus this visit's span, for example
                    // 120 plus 30 gives 150, and the same total is sent as a string to
                    // submitTaskComplete.
                    elapsedTime = StudyTimer.getInstance().takeElapsed();
                    if(getActivity() != null && taskDao != null) {
                        taskDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + savedTime);
                    }
                    TaskRequests.submitTaskComplete(getActivity(), OriginalFragment.class
                            .getName(), taskBean.task_id, "" + (elapsedTime + savedTime));
                    // Finish time shown is the stored total for this user, which already includes
                    // this session's elapsed span.
                    dialog.setFinishTime(taskDao.sumUsedTime("" + UserInfo.getInstance(getActivity()).userId));
                    dialog.getTaskCorrentRate();
                } else {
                    elapsedTime = StudyTimer.getInstance().takeElapsed();
                    if(getActivity() != null && taskDao != null) {
                        taskDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + savedTime);
                    }
                    TaskRequests.submitTaskComplete(getActivity(), OriginalFragment.class
                            .getName(), taskBean.task_id, "" + (elapsedTime + savedTime));
                    // Closes every activity except the main one, so the user returns there after a
                    // normal completion.
                    ActivityStack.getInstance().finishNonMainActivities();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; after this, CloseOriginalEvent is no longer
        // delivered here.
        EventBus.getDefault().unregister(this);
        // 学科页面计算时间
        StudyTimer.getInstance().computeElapsed();
        // The timer is brought up to date for every type, but the span is taken and written back
        // only for subject tasks that have a taskBean.
        if (taskType != null && taskBean != null && EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equals(taskType.getTypeName())) {
            elapsedTime = StudyTimer.getInstance().takeElapsed();
            if(getActivity() != null && taskDao != null) {
                taskDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + savedTime);
            }
        }

    }
}
