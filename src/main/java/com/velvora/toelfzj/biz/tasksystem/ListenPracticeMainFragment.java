/*
 * Runs a listening practice session: it loads every question of the task and shows them one at a
 * time as child ListenTransFragments, while StudyTimer measures the time spent. initView reads the
 * task from the intent, or from the fragment arguments when present. It then starts the timer,
 * loads the detail row, the time already saved and the questions, and calls onEventMainThread
 * directly to show the first question. Each TaskJinttingNextEvent on the EventBus replaces the
 * shown question with the next one. After the last question, the next event saves the used time,
 * opens the report screen and finishes the activity. onDestroy unregisters from the bus and writes
 * the used time again.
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
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.PreDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListenPracticeMainFragment extends Fragment {

	private TextView titleText;// 标题栏

	/**
	 * The child manager places question fragments inside this fragment's R.id.content container.
	 */
	private FragmentManager fragmentManager;
	private String listenPracticeTitle = "听力真题练习  ";
	private String listenErrorTitle = "听力真题错题  ";
	private Fragment currentFragment;
	/**
	 * Index of the next question to show, not of the one on screen; it is incremented after each
	 * add.
	 */
	private int currentIndex;

	private int totalCount;

	private TaskDetailDao taskDetailsDao;
	private TaskQuestionDao taskQuestionDao;
	private TaskBean taskBean;
	private TaskDetails taskDetails;
	private List<TaskQuestion> questions;
	private Bundle argsBundle;

	private boolean lastQuestion;
	private ImageView backButton;
	
	private boolean fromTest;
	/**
	 * Time saved by earlier sessions; it is added to this session's elapsed time whenever the
	 * total is written.
	 */
	private long savedTime;

	private long elapsedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getChildFragmentManager();
		// Registered here and unregistered in onDestroy; under the EventBus onEventMainThread
		// naming convention, handlers run on the main thread.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equals(taskBean.task_type)) {
			MobclickAgent.onPageEnd("task_listenTpo");
		} else if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)) {
			MobclickAgent.onPageEnd("task_listenTpoError");
		}
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equals(taskBean.task_type)) {
			MobclickAgent.onPageStart("task_listenTpo");
		} else if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)) {
			MobclickAgent.onPageStart("task_listenTpoError");
		}
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Computes the elapsed time before takeElapsed reads it; the sum with savedTime is then
		// written for this user and task.
		StudyTimer.getInstance().computeElapsed();
		EventBus.getDefault().unregister(this);
		
		//本地持久化记录花费时间
		
		elapsedTime = StudyTimer.getInstance().takeElapsed();
		if (getActivity() != null&&taskDetailsDao!=null) {
			taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
					elapsedTime+savedTime);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_jingting_practice_main, container, false);
		initView(root);
		return root;
	}

	private void initView(View root) {
		
		if (getActivity() != null) {

			taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
			
			// When arguments exist, both values come only from them, and the intent extras are
			// ignored.
			fromTest = getActivity().getIntent().getBooleanExtra("is_from_test_key", false);
			
			Bundle args = getArguments();
			if(args!=null){
				fromTest = args.getBoolean("is_from_test_key", false);
				taskBean = (TaskBean) args.getSerializable("task_bean_key");
			}
			
			// Timing starts when the view is built.
			StudyTimer.getInstance().markStart();
	 		
			titleText = (TextView) root.findViewById(R.id.navi_title_text);

			
			backButton = (ImageView) root.findViewById(R.id.navi_back_btn);
			backButton.setOnClickListener(new ListenPracticeMainClickListener(this));

			taskDetailsDao = new TaskDetailDao(getActivity());
			taskQuestionDao = new TaskQuestionDao(getActivity());

			if(fromTest){
				root.findViewById(R.id.navigation_bar_container).setVisibility(View.GONE);
			}

			if (taskBean != null) {
				taskDetails = taskDetailsDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				
				savedTime = taskDetailsDao.getUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				
				questions = taskQuestionDao.getQuestions("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);

				// Without both the detail row and the question list, no question fragment is ever
				// added.
				if (taskDetails != null && questions != null) {
					totalCount = questions.size();
					currentIndex = 0;

					updateTitle();
					
					//进入每一题
					onEventMainThread(new TaskJinttingNextEvent());
					boolean first = PrefsUtil.getBoolean(getActivity(), taskBean.task_type, true);
					
					if(EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)&&first){
						
						PrefsUtil.putBoolean(getActivity(), taskBean.task_type, false);
						showErrorExplainDialog();
					}
					
				}
			}
		}

	}

	private void updateTitle() {
		if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)) {
			titleText.setText(listenErrorTitle);
		} else if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskBean.task_type)) {
			titleText.setText(R.string.test_listen_niu_title);
		} else {
			// For example, with 5 questions and currentIndex 1 the title ends in "(2/5)".
			titleText.setText(listenPracticeTitle + "(" + (currentIndex+1) + "/" + totalCount + ")");
		}

	}

	public void onEventMainThread(TaskJinttingNextEvent event) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// currentIndex equal to totalCount means every question has been shown, so the session
		// ends.
		if (currentIndex < totalCount) {
			updateTitle();
			if (currentFragment != null) {
				transaction.remove(currentFragment);
			}
			argsBundle = new Bundle();
			if (EnumQuestionType.TYPE_LISTENING_SIMPLE_CHOICE.getType().equals(questions.get(currentIndex).question_type)){
				currentFragment = new ListenTransFragment();
			} else {
				currentFragment = new ListenTransFragment();
			}
			
			// True for the final question and passed to the child as "isFinally". For example,
			// with totalCount 3 it is true when currentIndex is 2.
			lastQuestion = (currentIndex + 1 >= totalCount);
			// Every question fragment receives the LISTEN_TPO type name as task_key, whatever
			// taskBean.task_type is.
			argsBundle.putString("task_key", EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName());
			argsBundle.putSerializable("TaskQuestion", questions.get(currentIndex));
			argsBundle.putBoolean("isFinally", lastQuestion);
			// Each question gets the same audio URL, taken from the set description's
			// question_voice.
			argsBundle.putString("url", taskDetails.question_set_desc.getString("question_voice"));
			currentFragment.setArguments(argsBundle);
			transaction.add(R.id.content, currentFragment);
			currentIndex++;
		} else {
			elapsedTime = StudyTimer.getInstance().takeElapsed();
			if (getActivity() != null&&taskDetailsDao!=null) {
				taskDetailsDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id,
						elapsedTime+savedTime);
			}

			Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_test_report_view);
			// The bean is marked done before it is passed to the report screen, along with the
			// test-mode flag.
			taskBean.status = EnumTaskStatus.STATUS_DONE.getStatus();
			intent.putExtra("task_bean_key", taskBean);
			intent.putExtra("is_from_test_key",  fromTest);
			startActivity(intent);
			getActivity().finish();
			
			StudyTimer.getInstance().computeElapsed();
		}
		// Commits even after the state has been saved; in the finishing branch the transaction is
		// empty.
		transaction.commitAllowingStateLoss();
	}


	/**
	 * Shown only on the first visit to an error-listening task; need_time_in_min defaults to 20
	 * when there is no task.
	 */
	private void showErrorExplainDialog() {
		PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
		String[] info = getActivity().getResources().getStringArray(R.array.task_error_fandu_explain);
		preDialog.setDataResources(R.drawable.task_listen_pre_img, R.drawable.read_grammar_pre_error_img, getString(R.string.task_error_listen_title), getString(R.string.task_error_fandu_tips, (taskBean!=null)?taskBean.need_time_in_min:Integer.valueOf(20)));
		preDialog.setList(info);
		preDialog.setCanceledOnTouchOutside(true);
		preDialog.show();
		
		Button startBtn = (Button) preDialog.findViewById(R.id.btn_gogogo);
		startBtn.setOnClickListener(new ListenPracticeMainCancelListener(this, preDialog));
	}
	
	/**
	 * Asks whether to give up the task; touching outside the dialog does not close it.
	 */
	public void showGiveUpDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
		final Dialog cancelDialog = new Dialog(getActivity(), R.style.customDialog);
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.setContentView(dialogView);
		cancelDialog.show();
		TextView content = (TextView) dialogView.findViewById(R.id.tv_content);
		content.setText("是否要放弃本次任务");

		LinearLayout layout1 = (LinearLayout) dialogView.findViewById(R.id.ll_layout1);
		LinearLayout layout2 = (LinearLayout) dialogView.findViewById(R.id.ll_layout2);
		// Shows only the first button row and hides the second.
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);

		// btn_yes is labelled "是" and runs the exit listener, while btn_no is labelled "否" and
		// only dismisses the dialog.
		Button exitButton = (Button) dialogView.findViewById(R.id.btn_yes);
		Button stayButton = (Button) dialogView.findViewById(R.id.btn_no);
		stayButton.setText("否");
		exitButton.setText("是");

		stayButton.setOnClickListener(new ListenPracticeMainDismissListener(this, cancelDialog));

		exitButton.setOnClickListener(new ListenPracticeMainExitListener(this, cancelDialog));

	}

}
