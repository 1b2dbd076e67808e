/*
 * Shows the result screen for a finished reading task and lets the user complete it. initViews
 * reads the intent extras and loads the task's stored questions and saved study time through the
 * two DAOs. It grades the questions with countCorrect, then fills a list header with the score,
 * the counts and a status phrase. Clicks can close the screen, open another report screen, or run
 * completeTask. completeTask adds the new session time to the saved time, stores and submits it,
 * and either closes the non-main activities or builds a finish dialog. It relies on task,
 * savedTime and timeDao, which initViews sets.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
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

import java.util.List;

public class TPOReportFragment extends Fragment implements View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	private Button commitButton;

	private ListView reportList;
	private LinearLayout headerLayout;
	private TextView lookReportText;
	private TextView numText;
	private TextView statusText;
	private TextView scoreText;
	private TaskReportAdapter reportAdapter;
	private List<TaskQuestion> questions;

	private int questionCount;
	private int correctCount;
	private boolean fromTest;
	private LinearLayout testHeaderLayout;
	private int readType;
	private TaskBean task;
	/**
	 * Elapsed time taken from StudyTimer when completing; it is added to savedTime, and the sum is
	 * what gets stored and submitted.
	 */
	private long sessionTime;
	private TaskDetailDao timeDao;
	/**
	 * Study time already stored for this user and task, loaded in initViews before the question
	 * check, so completeTask can use it even when no questions load.
	 */
	private long savedTime;
	private TaskQuestionDao questionDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("task_readTpoReport");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("task_readTpoReport");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_tpo_report, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		if (getActivity() == null) {
			return;
		}
		// Both extras have defaults: fromTest picks which header variant shows, and readType 3
		// makes the complete button only close the activity.
		fromTest = getActivity().getIntent().getBooleanExtra("is_from_test_key", false);
		readType = getActivity().getIntent().getIntExtra("read_type_key", 2);
		titleView = (TextView) view.findViewById(R.id.navi_title_text);
		titleView.setText(R.string.exam_finish_title);
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(this);

		commitButton = (Button) view.findViewById(R.id.btn_complete);
		commitButton.setOnClickListener(this);

		reportList = (ListView) view.findViewById(R.id.lv_report);
		// The header is inflated without a parent because the ListView owns it once addHeaderView
		// attaches it.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tpo_report_header, null);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_report_header);
		testHeaderLayout = (LinearLayout) headerView.findViewById(R.id.layout_test_report_header);
		scoreText = (TextView) headerView.findViewById(R.id.tv_sore);
		statusText = (TextView) headerView.findViewById(R.id.tv_exam_status);
		numText = (TextView) headerView.findViewById(R.id.tv_exam_num);
		lookReportText = (TextView) headerView.findViewById(R.id.tv_look_report);
		lookReportText.setOnClickListener(this);

		if (fromTest) {
			headerLayout.setVisibility(View.GONE);
			testHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			testHeaderLayout.setVisibility(View.GONE);
		}
		// The header is added before setAdapter, the order older ListView versions require.
		reportList.addHeaderView(headerView);
		timeDao = new TaskDetailDao(getActivity());
		questionDao = new TaskQuestionDao(getActivity());
		task = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
		if (task == null) {
			return;
		}

		questions = questionDao.getQuestions(UserInfo.getInstance(getActivity()).userId + "", task.task_id);

		savedTime = timeDao.getUsedTime(UserInfo.getInstance(getActivity()).userId + "", task.task_id);

		// Returning here skips the adapter and the score, which keeps questionCount from being
		// zero in the divisions below.
		if (questions == null || questions.size() == 0) {
			return;
		}

		reportAdapter = new TaskReportAdapter(getActivity());
		reportAdapter.setQuestions(questions);
		reportAdapter.setTaskBean(task);
		LogUtil.logInfo(questions.toString() + questions.size());
		questionCount = questions.size();
		correctCount = countCorrect(questions);
		// Worked case: 7 correct of 9 gives 700f/9f = 77.77778, which is cut at the dot to "77"
		// and parsed to 77, so the status is GOOD JOB.
		String percentage = (correctCount * 100f) / (float) questionCount + "";
		int perInt = 0;
		if (percentage.contains(".")) {
			percentage = percentage.substring(0, percentage.indexOf("."));
		}
		perInt = Integer.parseInt(percentage);
		// Bands: exactly 100 is PERFECT, 60–99 GOOD JOB, 1–59 NOT BAD, 0 GOD BLESS YOU.
		if (perInt == 100) {
			statusText.setText("PERFECT!");

		} else if (perInt >= 60 && perInt < 100) {
			statusText.setText("GOOD JOB!");
		} else if (perInt < 60 && perInt > 0) {
			statusText.setText("NOT BAD!");
		} else if (perInt == 0) {
			statusText.setText("GOD BLESS YOU!");
		}
		numText.setText(String.format(getResources().getString(R.string.exam_finish_num), questionCount, correctCount));
		// Integer division truncates the same way the string cut above does, so 7*100/9 shows 77.
		scoreText.setText((correctCount * 100) / questionCount + "");
		reportList.setAdapter(reportAdapter);
	}

	/**
	 * Starts from the question count and subtracts one per wrong question. A question is wrong if
	 * any right option is missing from the answer or any wrong option is in it. If any question's
	 * data, desc or options fail to parse, the method returns 0 outright. Example: options
	 * A(right), B, C(right) with answer A only: C is missing, so count drops by one.
	 */
	private int countCorrect(List<TaskQuestion> questions) {
		int count = questions.size();

		for (int i = 0; i < questions.size(); i++) {
			TaskQuestion tpoQuestion = questions.get(i);
			// The stored JSON is serialized and parsed again to turn it into the typed answer and
			// choice classes.
			TaskQuestionData_MULTIPLE_CHOICE answerData = JSONObject.parseObject(tpoQuestion.question_data.toJSONString(),
					TaskQuestionData_MULTIPLE_CHOICE.class);
			TaskQuestionDesc_CHOICE descObject = JSONObject.parseObject(tpoQuestion.question_desc.toJSONString(),
					TaskQuestionDesc_CHOICE.class);
			if (answerData == null || descObject == null) {
				return 0;
			}
			List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options = descObject.options;
			if (options == null) {
				return 0;
			}
			for (int j = 0; j < options.size(); j++) {
				if (1 == options.get(j).is_right) {
					if (!answerData.answer.contains(options.get(j).select_num)) {
						count--;
						// The break ensures one question costs at most one point.
						break;
					}
				} else {
					if (answerData.answer.contains(options.get(j).select_num)) {
						count--;
						break;
					}
				}
			}

		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_complete:
				EventTracker.onEvent(getActivity(), "task_readTpoReport_finish");
				if (readType == 3) {
					if (getActivity() != null) {
						getActivity().finish();
					}
				} else {
					completeTask();
				}

				break;
			case R.id.tv_look_report:
				EventTracker.onEvent(getActivity(), "task_readMiniTest_levelReport");
				// Opens the level report with value type 1 and closes this screen, so back does
				// not return here.
				Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_testreport);
				intent.putExtra("report_value_type_key", 1);
				startActivity(intent);
				getActivity().finish();
				break;
			case R.id.navi_back_btn:
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;
		}

	}

	private void completeTask() {
		if (getActivity() == null || task == null) {
			return;
		}
		// Today's finished and total task counts come from preferences; both default to 0.
		int finished = PrefsUtil.getInt(getActivity(), "task_today_finish_num_key", 0);
		int total = PrefsUtil.getInt(getActivity(), "task_today_total_num_key", 0);

		// Worked cases: status not done, finished 2, total 3 gives 2+1 == 3, so the else branch
		// runs and builds the finish dialog. Status done with the same counts makes finished 3 ==
		// total, so nothing is submitted and only activities close. Finished 1 of 3 makes finished
		// 2, so time is stored and submitted first.
		if (task.status.equals(EnumTaskStatus.STATUS_DONE.getStatus()) || finished + 1 != total) {
			++finished;
			if (finished != total) {
				sessionTime = StudyTimer.getInstance().takeElapsed();
				if (getActivity() != null && timeDao != null) {
					timeDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", task.task_id, sessionTime + savedTime);
				}
				TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), task.task_id, (sessionTime + savedTime) + "");
			}
			ActivityStack.getInstance().finishNonMainActivities();
		} else {
			sessionTime = StudyTimer.getInstance().takeElapsed();
			if (getActivity() != null && timeDao != null) {
				timeDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", task.task_id, sessionTime + savedTime);
			}
			TaskRequests.submitTaskComplete(getActivity(), FanduPracticeMainFragment.class.getName(), task.task_id, (sessionTime + savedTime) + "");
			// The sum runs over all of the user's tasks and includes the time just updated above.
			long totalTime = timeDao.sumUsedTime(UserInfo.getInstance(getActivity()).userId + "");
			TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, task.task_type, task.task_id);
			dialog.setFinishTime(totalTime);
			dialog.getTaskCorrentRate();
		}
	}

}
