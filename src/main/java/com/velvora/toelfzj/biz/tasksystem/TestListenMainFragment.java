/*
 * Runs the listening test screen and picks one of two flows from the task type in the activity
 * intent: the NIU dialog-listening task, or the JingTingContentFragment flow for any other type or
 * none. initViews reads the intent, adds the first child content fragment, shows an intro dialog
 * on first use and starts a countdown. A TestListenStartEvent from the EventBus later swaps that
 * child for the answering fragment. Registration in onCreate is undone in onDestroy, which also
 * stops the timer and, outside the NIU flow, stores the elapsed time per user in preferences so
 * later sessions continue the same 30-minute budget.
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

public class TestListenMainFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = TestListenMainFragment.class.getName();
	private FragmentManager childFragments;
	/**
	 * Static, so a duration parsed from one task's need_time_in_min stays in place for later
	 * instances whose TaskBean lacks that field; 10 * 60 * 1000 is ten minutes.
	 */
	static int taskDurationMs = 10 * 60 * 1000;
	private Fragment contentFragment;


	/**
	 * Loaded from preferences only in the non-NIU branch of initViews; it stays 0 for NIU tasks,
	 * so their countdown gets the whole task duration.
	 */
	private long savedListenTime = 0L;//已累计的精听时间

	private TickTimer countDownTimer;
	TextView timeView;

	private long startTime;
	private long endTime;
	/**
	 * Overwritten in initViews: NIU tasks use taskDurationMs and the other flow resets it to 30
	 * minutes.
	 */
	private long maxDurationMs = 30 * 60 * 1000L;//半小时最大时间
	EnumTaskType taskType;
	TaskBean taskBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childFragments = getChildFragmentManager();
		EventBus.getDefault().register(this);
		// The time stored in onDestroy is measured from fragment creation, not from when the
		// countdown starts.
		startTime = System.currentTimeMillis();//开始时间
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A null taskType falls to the else branch and is tracked as the mini test page, while
		// initViews treats null as the non-NIU flow.
		if(taskType != null && !(EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName()))){
			MobclickAgent.onPageStart("test_listenTest");
			MobclickAgent.onResume(getActivity());
		}else{
			MobclickAgent.onPageStart("task_listenMiniTest");
			MobclickAgent.onResume(getActivity());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Must use the same branch as onResume so each onPageStart is closed with the same page
		// name.
		if(taskType != null && !(EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName()))){
			MobclickAgent.onPageEnd("test_listenTest");
			MobclickAgent.onPause(getActivity());
		}else{
			MobclickAgent.onPageEnd("task_listenMiniTest");
			MobclickAgent.onPause(getActivity());
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering means no TestListenStartEvent reaches a destroyed fragment, and cancelling
		// stops the countdown from ticking after the view is gone.
		EventBus.getDefault().unregister(this);
		if(countDownTimer != null){
			countDownTimer.cancel();
		}

		endTime  = System.currentTimeMillis();//结束时间

		// NIU tasks store nothing. Example for the other flow: 8 minutes this session plus 12
		// saved is 20, below 30, so 20 minutes is stored; with 25 saved the sum is 33 and the
		// stored value resets to 0.
		if(taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName())){

		}else{
			//如果是精听测试，则累积
			if(endTime - startTime + savedListenTime < 30 * 60 * 1000){//如果小于30分钟，则累积，否则清空累计时间
				// The key is per user. The banked total including this session is checked against
				// 30 minutes, so the stored sum stays below it.
				PrefsUtil.putLong(getActivity(), "listen_time_" +UserInfo.getInstance(getActivity()).userId, endTime - startTime + savedListenTime);
			}else{
				PrefsUtil.putLong(getActivity(), "listen_time_" +UserInfo.getInstance(getActivity()).userId, 0L);
			}

		}


	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_test_listen_main, container, false);
		initViews(view);
		return view;
	}
	private void initViews(View view) {
		// Either extra may be absent; a null taskType takes the else branch below.
		taskType = (EnumTaskType)getActivity().getIntent().getSerializableExtra("task_key");

		taskBean = (TaskBean)getActivity().getIntent().getSerializableExtra("task_bean_key");

		TextView naviTitle = (TextView) view.findViewById(R.id.navi_title_text);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		
		FragmentTransaction transaction = childFragments.beginTransaction();
		if(taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName())){//听力对话试题
			contentFragment = new ListenPracticeFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_test_key", true);
			bundle.putSerializable("task_bean_key", taskBean);
			bundle.putSerializable("task_key", taskType);
			contentFragment.setArguments(bundle);

			if(taskBean != null && taskBean.need_time_in_min != null){
				// Integer.valueOf throws NumberFormatException if the string is not an integer;
				// "15" gives 15 * 60 * 1000 = 900000 ms.
				taskDurationMs = Integer.valueOf(taskBean.need_time_in_min) * 60 * 1000;
			}
			maxDurationMs = taskDurationMs;

			naviTitle.setText(R.string.test_listen_niu_title);

			// The first-run flag is keyed by the task type name and defaults to true; it is
			// cleared before the dialog is shown, so the intro appears only once.
			if(PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true)){
				PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
				showPreDialog();
			}
		}else{//精听先选择材料

			// Same per-user key that onDestroy writes.
			savedListenTime = PrefsUtil.getLong(getActivity(), "listen_time_" +UserInfo.getInstance(getActivity()).userId, 0L);

			contentFragment = new JingTingContentFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_test_key", true);

			contentFragment.setArguments(bundle);

			maxDurationMs = 30 * 60 * 1000L;
			naviTitle.setText(R.string.test_listen_title);
			// This flow keys its first-run flag by TAG instead of a type name.
			if(PrefsUtil.getBoolean(getActivity(), TAG, true)){
				PrefsUtil.putBoolean(getActivity(), TAG, false);
				showPreDialog();
			}

		}

		transaction.add(R.id.content, contentFragment);
		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state, at the cost of losing it on restore.
		transaction.commitAllowingStateLoss();

		// Remaining time: with 12 minutes saved the countdown gets 30 - 12 = 18 minutes (1080000
		// ms); NIU tasks get the full task duration.
		countDownTimer = new TestListenCountDownTimer(this, maxDurationMs - savedListenTime);
		countDownTimer.start();

	}

	/**
	 * 订阅选材料事件
	 * @param event
	 */
	public void onEventMainThread(TestListenStartEvent event){
		// EventBus delivers this on the main thread, so fragment transactions are allowed here. If
		// contentFragment is null, an empty transaction is committed and nothing changes.
		if(event != null){
			FragmentTransaction transaction = childFragments.beginTransaction();
			if(contentFragment != null){
				transaction.remove(contentFragment);
				if(taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName())){//听力对话试题
					// The NIU answering fragment receives the TaskBean and the test flag, while
					// the TestListenChooseFragment used by the other flow receives no arguments.
					contentFragment = new ListenPracticeMainFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_from_test_key", true);
					bundle.putSerializable("task_bean_key", taskBean);
					contentFragment.setArguments(bundle);
				}else{
					contentFragment = new TestListenChooseFragment();
				}
				transaction.add(R.id.content, contentFragment);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 展示测试说明对话框
	 */
	private void showPreDialog(){
		PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
		String[] ruleArray = null;
		if(taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName())){//听力对话试题
			ruleArray = getActivity().getResources().getStringArray(R.array.test_read_niu_explain);
			// The tip text is formatted with need_time_in_min, or with 10 when no TaskBean was
			// passed.
			preDialog.setDataResources(R.drawable.test_listen_pre_img, R.string.test_listen_niu_title, getString(R.string.test_read_niu_tips, taskBean != null ? taskBean.need_time_in_min : 10));
		}else{//精听试题
			ruleArray = getActivity().getResources().getStringArray(R.array.test_listen_explain);
			preDialog.setDataResources(R.drawable.test_listen_pre_img, R.string.test_listen_title, R.string.test_listen_tips);
		}

		preDialog.setList(ruleArray);
		preDialog.setCanceledOnTouchOutside(true);
		preDialog.show();

		// Same null handling as onResume: a null taskType is logged as the mini test start.
		if(taskType != null && !(EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName()))){
			EventTracker.onEvent(getActivity(), "test_listenTest_start");
		}else{
			EventTracker.onEvent(getActivity(), "task_listenMiniTest_start");
		}
		
		Button goGoGoBtn = (Button) preDialog.findViewById(R.id.btn_gogogo);
		goGoGoBtn.setOnClickListener(new TestListenPreDialogClickListener(this,preDialog));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navi_back_btn:
				handleBack();
				break;
	
			default:
				break;
		}
	}

	public void handleBack(){
		// Does nothing once the fragment is detached, since finish() needs the activity.
		if(getActivity() != null){
			// Back acts only for the listed child types; any other content, such as
			// JingTingContentFragment before a TestListenStartEvent, leaves the screen open.
			// showGiveUpDialog does not finish the activity, while the other branches finish it
			// right after the child's own cleanup.
			if(taskType != null && EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskType.getTypeName())){//听力对话试题
				if(contentFragment instanceof ListenPracticeMainFragment){
					((ListenPracticeMainFragment) contentFragment).showGiveUpDialog();
				} else if (contentFragment instanceof ListenPracticeFragment){
					((ListenPracticeFragment) contentFragment).releaseAndExit();
					getActivity().finish();
				}
			}else{
				if(contentFragment instanceof TestListenChooseFragment){
					((TestListenChooseFragment) contentFragment).onBackPressed();
					getActivity().finish();
				}
			}

		}
	}

}
