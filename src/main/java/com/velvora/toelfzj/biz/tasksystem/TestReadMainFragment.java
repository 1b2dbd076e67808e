/*
 * Runs a timed reading session in one of two modes, chosen from the hosting activity's intent: a
 * daily-task mode when the task type's name matches TASK_TYPE_READ_NIU, and a regular reading test
 * otherwise. onCreate registers for EventBus and notes the start time. setupView loads the time
 * this user has already spent from preferences, places the mode's first child fragment in
 * R.id.content and starts a countdown for the time that remains. A TestListenStartEvent swaps that
 * child for the mode's next fragment, and onDestroy adds this session's length to the stored
 * total, or stores 0 once the mode's limit is reached.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TestListenStartEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.TickTimer;
import com.velvora.toelfzj.views.PreDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 阅读测试主界面
 */
public class TestReadMainFragment extends Fragment implements View.OnClickListener {


    private static final String classNameKey = TestReadMainFragment.class.getName();
    /**
     * Daily-task limit in milliseconds, 20 minutes by default; setupView overwrites it from the
     * task's minutes, and because the field is static the new value stays for later instances in
     * the same process.
     */
    private static int readNiuTimeLimit = 60 * 20 * 1000;
    public RelativeLayout navigationBarContainer;
    TextView timeView;
    /**
     * Whole session length in milliseconds, 30 minutes unless setupView sets the daily-task limit;
     * the countdown starts from this minus savedTime.
     */
    long timeLimit = 60 * 30 * 1000;
    private FragmentManager childFragmentManager;
    private Fragment contentFragment;
    private TickTimer countdownTimer; //倒计时
    EnumTaskType taskType;
    TaskBean taskBean;
    /**
     * Set in onCreate and subtracted from endTime in onDestroy to get this session's length in
     * milliseconds.
     */
    private long startTime; //系统时间
    private long endTime; //系统时间
    /*记录已经学习的时间*/
    private long savedTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // Registration lets onEventMainThread receive TestListenStartEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both branches make the same MobclickAgent calls and differ only in the page name; a null
        // taskType is counted as the regular reading test.
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            MobclickAgent.onPageEnd("task_readMiniTest");
            MobclickAgent.onPause(getActivity());
        } else {
            MobclickAgent.onPageEnd("test_readTest");
            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            MobclickAgent.onPageStart("task_readMiniTest");
            MobclickAgent.onResume(getActivity());
        } else {
            MobclickAgent.onPageStart("test_readTest");
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The countdown was built with a reference to this fragment, so it is cancelled once the
        // fragment is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        endTime = System.currentTimeMillis();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            // This session's length plus the stored total is compared with the limit. With a
            // 20 min limit, 5 min saved and a 10 min session, 15 min (900,000 ms) is stored. A 25
            // min session resets the store to 0.
            if ((endTime - startTime) + savedTime < readNiuTimeLimit) {
                PrefsUtil.putLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, (endTime - startTime) + savedTime);
            } else {
                PrefsUtil.putLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            }
        } else {
            // Regular test follows the same rule with a fixed 30 min (1,800,000 ms) limit under
            // the "read_time_" key: 10 min saved plus 25 min now makes 35 min, so 0 is stored and
            // the next test starts with the full 30 minutes.
            if ((endTime - startTime) + savedTime < 60 * 30 * 1000) {
                PrefsUtil.putLong(getActivity(), "read_time_" + UserInfo.getInstance(getActivity()).userId, (endTime - startTime) + savedTime);
            } else {
                PrefsUtil.putLong(getActivity(), "read_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_test_listen_main, container, false);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        // Without an activity there is no intent or preferences to read, so no mode is chosen, no
        // child is added and no countdown starts.
        if (getActivity() == null) {
            return;
        }
        // These two intent extras decide the mode and are also forwarded to the child fragments.
        taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");   //从Activity中或得此类型
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
        navigationBarContainer = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
        TextView titleView = (TextView) view.findViewById(R.id.navi_title_text);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {  //做今天任务
            // Milliseconds already spent on the daily task, stored per userId; 0 when nothing has
            // been saved yet.
            savedTime = PrefsUtil.getLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            contentFragment = new OriginalFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_test_key", true);
            bundle.putSerializable("task_bean_key", taskBean);
            bundle.putSerializable("task_key", taskType);
            contentFragment.setArguments(bundle);    //通过bundle在两个Fragment传递消息
            // need_time_in_min is read as a whole number of minutes: "15" gives 15 * 60 * 1000 =
            // 900,000 ms; Integer.valueOf throws NumberFormatException on text that is not an
            // integer.
            if (taskBean != null && taskBean.need_time_in_min != null) {
                readNiuTimeLimit = Integer.valueOf(taskBean.need_time_in_min) * 60 * 1000;
            }
            timeLimit = readNiuTimeLimit;
            titleView.setText(R.string.test_read_niu_title);
        } else {                                                                 //正常阅读测试
            savedTime = PrefsUtil.getLong(getActivity(), "read_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            contentFragment = new TestReadChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_test_key", true);
            contentFragment.setArguments(bundle);
            timeLimit = 60 * 30 * 1000;
            titleView.setText(R.string.test_read_title);
            // The intro dialog appears only once: the flag stored under the class name defaults to
            // true and is set to false before the dialog is shown.
            if (PrefsUtil.getBoolean(getActivity(), classNameKey, true)) {
                PrefsUtil.putBoolean(getActivity(), classNameKey, false);
                this.showPreDialog();
            }
        }
        fragmentTransaction.add(R.id.content, contentFragment);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, though that add may then be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        //启动测试倒计时
        countdownTimer = new TestReadCountDownTimer(this, timeLimit - savedTime);
        // Only the remaining time is counted down: a 15 min task with 5 min saved starts the timer
        // at 900,000 - 300,000 = 600,000 ms.
        countdownTimer.start();
    }

    /**
     * 接收开始事件，替换内容界面 EventBus
     */
    public void onEventMainThread(TestListenStartEvent coverEvent) {
        if (coverEvent == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // With no current child nothing is removed or added, and an empty transaction is
        // committed.
        if (contentFragment != null) {
            fragmentTransaction.remove(contentFragment);
            // Daily-task mode moves on to FanduPracticeMainFragment; the regular test replaces its
            // child with a fresh TestReadChooseFragment.
            if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
                contentFragment = new FanduPracticeMainFragment();
            } else {
                contentFragment = new TestReadChooseFragment();
            }
            // Unlike the bundles in setupView, this one carries the task bean but not the task
            // type.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_test_key", true);
            bundle.putInt("read_type_key", 7);
            bundle.putSerializable("task_bean_key", taskBean);
            contentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, contentFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示进入弹出框
     */
    private void showPreDialog() {

        final PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
        String[] explainList = getActivity().getResources().getStringArray(R.array.test_read_explain);
        preDialog.setDataResources(R.drawable.test_read_pre_img, R.string.test_read_title, R.string.test_read_tips);
        preDialog.setList(explainList);
        preDialog.setCanceledOnTouchOutside(true);
        preDialog.show();
        EventTracker.onEvent(getActivity(), "test_readTest_start");
        Button startButton = (Button) preDialog.findViewById(R.id.btn_gogogo);
        // The start button's click is handled by TestReadPreDialogClickListener, which is given
        // both this fragment and the dialog.
        startButton.setOnClickListener(new TestReadPreDialogClickListener(this, preDialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only view that uses this listener.
            case R.id.navi_back_btn:
                exitTest();
                break;
        }
    }

    public void exitTest() {
        if (getActivity() != null) {
            // requestSubmit is called only when the child is a TestReadChooseFragment; other
            // children are left as they are, and the activity finishes either way.
            if (contentFragment instanceof TestReadChooseFragment) {
                ((TestReadChooseFragment) contentFragment).requestSubmit();
            }
            getActivity().finish();
        }
    }

}
