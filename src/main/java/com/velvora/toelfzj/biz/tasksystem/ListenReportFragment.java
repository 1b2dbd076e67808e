/*
 * Shows the scored report after a listening task and closes out the task. When the view is
 * created, it reads the task bean, listen type and test flag from the host activity's intent. It
 * then loads the stored task detail, used time and questions from the DAOs, fills a header with a
 * whole-number percentage and a status phrase, saves the score, and lists the questions. Time is
 * kept in two parts: usedTime loaded from storage and elapsedTime taken from StudyTimer. Their sum
 * is written back in onDestroy and in proceedAfterTask, and proceedAfterTask also sends the
 * completion request.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * tpo听力自动判分
 */
public class ListenReportFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private Context context;
	private ListView reportList;
	/*** 界单独属性 ****/
	private LinearLayout reportHeader;
	private LinearLayout testReportHeader;
	private TextView statusText;
	private TextView examNumText;
	private TextView scoreText;
	private TextView lookReportText;
	private Button finishButton;
	private TestReportAdapter adapter;
	/**** 题目单独属性 ****/
	private List<TaskQuestion> questions;
	/**
	 * Both counts are set only in initReportViews, and only when the task detail and the question
	 * list were both found.
	 */
	private int totalCount;
	private int correctCount;
	/**** 上传任务属性 ****/
	private TaskDetailDao taskTimeDao;
	private TaskQuestionDao questionDao;
	private TaskBean taskBean;
	private TaskDetails taskDetails;
	/**
	 * Time already stored for this task before the screen opened; each save writes elapsedTime
	 * plus this value.
	 */
	private long usedTime;
	private long elapsedTime;
	private boolean fromTest;
	/**
	 * Read from the intent, defaulting to 2 when the extra is absent.
	 */
	int listenType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Both DAOs are created here because onCreate runs before onCreateView, and
		// initReportViews needs taskTimeDao.
		taskTimeDao = new TaskDetailDao(getActivity());
		questionDao = new TaskQuestionDao(getActivity());
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("task_listenTpo");
		MobclickAgent.onPause(getActivity());
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("task_listenTpo");
		MobclickAgent.onResume(getActivity());
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		StudyTimer.getInstance().computeElapsed();
		elapsedTime = StudyTimer.getInstance().takeElapsed();
		// The stored-plus-timer time is saved under this user and task; the save is skipped when
		// the fragment is detached or no task bean came with the intent.
		if (getActivity() != null && taskTimeDao != null && taskBean != null)
			taskTimeDao.updateUsedTime("" +UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + usedTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_test_report_view, container, false);
		initReportViews(rootView);
		return rootView;
	}
	
	private void initReportViews(View rootView) {
		if (getActivity() != null) {
			taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
			listenType = getActivity().getIntent().getIntExtra("listen_type_key", 2);
			fromTest = getActivity().getIntent().getBooleanExtra("is_from_test_key", false);
			if (taskBean != null) {
				// The user id becomes a string by concatenation with "", and that string is the
				// key used in every DAO call here.
				taskDetails = taskTimeDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				usedTime = taskTimeDao.getUsedTime("" +UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				LogUtil.logDebug(usedTime + "已用时间");
				questions = questionDao.getQuestions("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				//数据不空
				if ((taskDetails != null) && (questions != null)) {
					totalCount = questions.size();
					/**** 标题 ****/
					rootView.findViewById(R.id.navi_back_btn).setOnClickListener(new ListenReportRetryClickListener(this));
					TextView titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
					titleText.setText(R.string.exam_finish_title);
					/**** 列表 ****/
					reportList = (ListView) rootView.findViewById(R.id.lv_report);
					View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tpo_report_header, null);
					reportHeader = (LinearLayout) headerView.findViewById(R.id.ll_report_header);
					testReportHeader = (LinearLayout) headerView.findViewById(R.id.layout_test_report_header);
					statusText = (TextView) headerView.findViewById(R.id.tv_exam_status);
					examNumText = (TextView) headerView.findViewById(R.id.tv_exam_num);
					scoreText = (TextView) headerView.findViewById(R.id.tv_sore);
					lookReportText = (TextView) headerView.findViewById(R.id.tv_look_report);
					lookReportText.setOnClickListener(new ListenReportLevelClickListener(this));
					if (fromTest) {
						reportHeader.setVisibility(View.GONE);
						testReportHeader.setVisibility(View.VISIBLE);
					} else {
						reportHeader.setVisibility(View.VISIBLE);
						testReportHeader.setVisibility(View.GONE);
					}
					// The header is added as non-selectable and takes list position 0, so every
					// question row sits one position higher than its index in questions.
					reportList.addHeaderView(headerView, null, false);
					/**** button ****/
					finishButton = (Button) rootView.findViewById(R.id.btn_finish);
					finishButton.setOnClickListener(new ListenReportFinishClickListener(this));
					/**** 分数和等级 ****/
					correctCount = QuestionUtils.countCorrectTasks(questions);
					// The rate is built as a float string and cut at the decimal point, never
					// rounded. For example, 7 of 9 gives "77.77778", which becomes 77. With no
					// questions the string is "0", and only that case reaches the else branch,
					// because a float string such as "100.0" always carries a point.
					String correctRates = totalCount == 0 ? "0" : "" + (correctCount * 100.0f)/ (totalCount);
					int correctRate = 0;
					if (correctRates.contains(".")) {
						int index = correctRates.indexOf(".");
						String correctRate_str = correctRates.substring(0, index);
						correctRate = Integer.parseInt(correctRate_str);
					} else {
						correctRate = Integer.parseInt(correctRates);
					}
					scoreText.setText("" + correctRate);
					// 100 gives PERFECT, 60 to 99 gives GOOD JOB, 1 to 59 gives NOT BAD and 0
					// gives GOD BLESS YOU. Any other value leaves the status text as the layout
					// set it.
					if (correctRate == 100) {
						statusText.setText("PERFECT!");					
					} else if (correctRate >= 60 && correctRate < 100) {
						statusText.setText("GOOD JOB!");
					} else if (correctRate < 60 && correctRate > 0) {
						statusText.setText("NOT BAD!");
					} else if (correctRate == 0) {
						statusText.setText("GOD BLESS YOU!");
					}
					examNumText.setText(String.format(getResources().getString(R.string.exam_finish_num), totalCount, correctCount));
					// The score is stored as "correct/total", for example "7/9", under the
					// paragraph id kept in prefs; an empty id is used when none was saved.
					String paragraphId = PrefsUtil.getStringInFile(context, "add_paragraph_id_file", "paragraph_id_key", "");
					String score = correctCount + "/" + totalCount;
					/**** 存储分数 ****/
					ExerciseLog.saveScore(context, paragraphId, score);
					/**** Adapter ****/
					adapter = new TestReportAdapter(context);
					adapter.setQuestions(questions);
					reportList.setAdapter(adapter);
					reportList.setOnItemClickListener(this);
				}
			}
		}
	}

	/***************** 界面操作 ***************/
	
	final void proceedAfterTask() {
		// Without an attached activity or a task bean, nothing is counted, saved or submitted.
		if (getActivity() == null || taskBean == null)
			return;
		int taskFinishNum = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
		int taskTotalNum = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);
		
		// This branch runs when the task was already done, or when finishing it would not complete
		// today's count. For example, with 2 of 5 finished the count becomes 3, which is not 5, so
		// the time is saved and completion submitted. With a done task and 4 of 5 finished, the
		// count reaches 5, so only the non-main activities are closed.
		if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())
				|| taskFinishNum + 1 != taskTotalNum) {
			taskFinishNum += 1;
			if (taskFinishNum != taskTotalNum){
				elapsedTime = StudyTimer.getInstance().takeElapsed();
				if (getActivity() != null && taskTimeDao != null)
					taskTimeDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + usedTime);
				TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(),
						taskBean.task_id, "" + (elapsedTime + usedTime));
			}
			ActivityStack.getInstance().finishNonMainActivities();
		} else {
			// The dialog is built first, but its finish time is set only after the new time has
			// been stored, so that the sum includes this task.
			TaskFinishDialog finishDialog = new TaskFinishDialog(getActivity(),
					R.style.customDialog, taskBean.task_type, taskBean.task_id);
			/**** 交完卷跳转到任务完成页面 ****/
			elapsedTime = StudyTimer.getInstance().takeElapsed();
			if (getActivity() != null && taskTimeDao != null)
				taskTimeDao.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + usedTime);
			TaskRequests.submitTaskComplete(getActivity(), ListenReportFragment.class.getName(),
					taskBean.task_id, "" + (elapsedTime + usedTime));
			// Dialog time is the user's summed stored time, which holds the elapsed time just stored.
			finishDialog.setFinishTime(taskTimeDao.sumUsedTime("" + UserInfo.getInstance(getActivity()).userId));
			finishDialog.getTaskCorrentRate();
		}
	}
	
	public void closeReport() {
		if (getActivity() != null) {
			// The needFinish flag is written before the activity finishes.
			PrefsUtil.putBoolean(getActivity(), "needFinish", true);
			getActivity().finish();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (questions != null && getActivity() != null) {
			// Position 0 is the header, so it is ignored; row 3, for example, opens the practice
			// screen at question index 2, with read type 3.
			if (position > 0) {
				EventTracker.onEvent(getActivity(), "task_listenTpo_choose");
				Intent intent = BaseActivity.createIntent(context, 
						R.layout.fragment_fandu_practice_main);
				intent.putExtra("task_bean_key", taskBean);
				intent.putExtra("read_type_key", 3);
				intent.putExtra("current_index", position -1);
				startActivity(intent);
			}
		}
	}

}
