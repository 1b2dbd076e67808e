/*
 * Runs one word-choice listening question: it reads the question from the fragment arguments,
 * parses its stored answer data and description with fastjson, and always displays the word at the
 * head of the shared JingTingPracticeMainFragment.wordList rather than the argument's own
 * question. Picking an option colours it, submits an answer through AnswerSubmitter when it is
 * correct, and posts a SHOW_EXPLAIN event either way, so the explain screen follows. Bad option
 * data is logged to ExceptionDao and also moves on to the explanation. The static review flags on
 * JingTingPracticeMainFragment and JingTingErrorFragment, which onResume reads and clears, decide
 * when the word is redrawn.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_WORD_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.Models.TaskWordEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.BlurHelper;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingTingWordFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = JingTingWordFragment.class.getSimpleName();
	private TextView wordText;
	private TextView phoneticText;
	private TextView progressText;
	private ListView optionListView;
	private Button unknownButton;

	private RelativeLayout wordLayout;
	private TextView blurText;
	private LinearLayout wordContainer;
	private LinearLayout instanceLayout;
	private ImageView speakImage;
	private ImageView instanceImage;
	/**
	 * Options of the head word, set by refreshQuestion; onItemClick indexes this list by row
	 * position, so it must be the same list handed to optionAdapter.
	 */
	private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> options;

	private WordOptionAdapter optionAdapter;
	private int questionCount;
	/**
	 * Zero-based position taken from the arguments; used only to build the progress label.
	 */
	private int index;
	private boolean hasRightAnswer;
	private AnimationDrawable wordAnimation;
	private TaskQuestion question;
	private TaskQuestionDesc_WORD_CHOICE questionDesc;
	private TaskQuestionData_WORD_CHOICE questionData;
	private TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc currentDesc;
	private String taskType;

	private String taskStatus;
	/**
	 * Receives the server reply to submitAnswer; it is built with a reference to this fragment.
	 */
	private StringResponseCallback callback = new WordFragmentCallback(this);
	private TaskQuestionData_WORD_CHOICE answerData;
	private ExceptionDao dbHelper;
	/**
	 * Set when the views are built; submitAnswer measures the answer duration from this moment.
	 */
	private long startTime;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Readies the shared sound player before any view can ask it to play.
		SoundPlayer.getInstance(getActivity()).prepare();
		wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_jingting_word, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		// Without an activity or arguments, no view is bound; the inflated layout is returned
		// empty of data.
		if (getActivity() == null || getArguments() == null) {
			return;
		}
		startTime = System.currentTimeMillis();
		dbHelper = new ExceptionDao(getActivity());
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		index = getArguments().getInt("jingting_word_index_key");
		taskStatus = getArguments().getString("task_status", "");
		question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
		if (question != null) {
			// A question with no saved answer data starts at status 0 (unanswered), and the
			// question is written back through the DAO.
			if (question.question_data == null) {
				questionData = new TaskQuestionData_WORD_CHOICE();
				questionData.question_status = 0;
				TaskQuestionDao mDao = new TaskQuestionDao(getActivity());
				mDao.updateQuestionData(question);
			} else {
				questionData = JSONObject.parseObject(question.question_data.toJSONString(),
						TaskQuestionData_WORD_CHOICE.class);
			}
			questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(),
					TaskQuestionDesc_WORD_CHOICE.class);
		}

		// Stops before any view is bound if the description holds no first question, so the screen
		// stays unpopulated.
		if (questionDesc == null || questionData == null || questionDesc.questions == null
				|| questionDesc.questions.get(0) == null) {
			return;
		} else {
			// Seeds the shared list only when it is null or empty, so a list already being rotated
			// by the explain screen keeps its order across re-creation of this fragment.
			if (JingTingPracticeMainFragment.wordList == null || JingTingPracticeMainFragment.wordList.size() == 0) {
				JingTingPracticeMainFragment.wordList = questionDesc.questions;
			}
		}

		// The total comes from the argument's question set, not from the shared list, which
		// shrinks as words are finished.
		questionCount = questionDesc.questions.size();
		optionListView = (ListView) view.findViewById(R.id.lv_choose);
		wordText = (TextView) view.findViewById(R.id.tv_word);
		phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
		progressText = (TextView) view.findViewById(R.id.tv_progress);
		unknownButton = (Button) view.findViewById(R.id.btn_unknow);
		wordLayout = (RelativeLayout) view.findViewById(R.id.rl_word);
		blurText = (TextView) view.findViewById(R.id.tv_mohu);
		wordContainer = (LinearLayout) view.findViewById(R.id.ll_word);
		instanceLayout = (LinearLayout) view.findViewById(R.id.ll_instance);
		speakImage = (ImageView) view.findViewById(R.id.iv_speak);
		instanceImage = (ImageView) view.findViewById(R.id.iv_instance);

		wordContainer.setOnClickListener(this);
		instanceLayout.setOnClickListener(this);
		optionListView.setOnItemClickListener(this);
		unknownButton.setOnClickListener(this);

		// Must run after every view is found, because refreshQuestion writes to the text views and
		// the list.
		refreshQuestion();

		// Shows the blur overlay over the word area each time the view is built.
		blurText.setVisibility(View.VISIBLE);
		BlurHelper.applyLightBlur(getActivity(), wordLayout, blurText);

		// When this question is already answered (status 1) or the whole task is done, the group
		// screen is requested straight away.
		if (questionData.question_status == 1
				|| taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
			EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_GROUP));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
			EventTracker.onEvent(getActivity(), "task_jingting_optionClick");// 事件统计
		}
		// The tracking event is sent before the throttle check, so rapid taps are still counted
		// even though they are ignored.
		if (ClickThrottle.isFastClick()) {
			return;
		}
		TextView _instance = (TextView) view.findViewById(R.id.instance);
		TextView _numText = (TextView) view.findViewById(R.id.select_num);
		// Only a correct pick builds and submits an answer; a wrong pick just turns the row red.
		if (options.get(position).is_right == 1) {
			_instance.setTextColor(Color.rgb(153, 212, 94));
			_numText.setTextColor(Color.rgb(153, 212, 94));
			answerData = new TaskQuestionData_WORD_CHOICE();
			answerData.answer = new ArrayList<String>();
			// Maps the row position to a letter: for example, position 2 becomes "C". Positions
			// above 6 leave the answer list empty.
			switch (position) {
			case 0:
				answerData.answer.add("A");
				break;
			case 1:
				answerData.answer.add("B");
				break;
			case 2:
				answerData.answer.add("C");
				break;
			case 3:
				answerData.answer.add("D");
				break;
			case 4:
				answerData.answer.add("E");
				break;
			case 5:
				answerData.answer.add("F");
				break;
			case 6:
				answerData.answer.add("G");
				break;
			}
			submitAnswer(position);
		} else {
			_instance.setTextColor(Color.rgb(253, 137, 130));
			_numText.setTextColor(Color.rgb(253, 137, 130));
		}
		// Every pick, right or wrong, moves on to the explanation.
		postTaskEvent();
	}

	private void postTaskEvent() {
		EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_EXPLAIN));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_word:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingting_wordPronounce");// 听写单词发音
			}
			if (getActivity() != null) {
				// A running speaker animation is frozen on frame 2 before a new one replaces it.
				if (wordAnimation != null && wordAnimation.isRunning()) {
					wordAnimation.selectDrawable(2);
					wordAnimation.stop();
				}
				// A fresh animation is made for each play, so a stopped one is never restarted.
				wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
				speakImage.setImageDrawable(wordAnimation);
				wordAnimation.start();
				SoundPlayer.getInstance(getActivity()).play(wordText.getText().toString(), wordAnimation, false);
			}

			break;
		case R.id.ll_instance:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingting_sentencePronounce");// 听写例句发音
			}
			// The example sentence is played only when the current word has a first example.
			if (getActivity() != null && currentDesc != null && currentDesc.word_instance != null
					&& currentDesc.word_instance.get(0) != null) {
				if (wordAnimation != null && wordAnimation.isRunning()) {
					wordAnimation.selectDrawable(2);
					wordAnimation.stop();
				}
				instanceImage.setImageDrawable(wordAnimation);
				wordAnimation.start();
				SpeakerAnimations.startSpeakerAnimation(getActivity(), wordAnimation, instanceImage,
						currentDesc.word_instance.get(0).origin);
			}

			break;
		// Skips the choice and goes straight to the explanation without submitting anything.
		case R.id.btn_unknow:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingting_notRecognize");// 单词不认识
			}
			postTaskEvent();
			break;
		}
	}

	public void onDetach() {
		super.onDetach();
		System.out.println("被remove了");
		// Frees the shared sound player when the fragment leaves its activity.
		if (getActivity() != null) {
			SoundPlayer.getInstance(getActivity()).release();
			SoundPlayer.getInstance(getActivity()).stop();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The word is redrawn only when one of the review flags was raised; both flags are then
		// cleared so the next resume does not redraw again.
		if (JingTingPracticeMainFragment.isWordReviewed || JingTingErrorFragment.isWordReviewed) {
			refreshQuestion();
			JingTingPracticeMainFragment.isWordReviewed = false;
			JingTingErrorFragment.isWordReviewed = false;
		}
	}

	private void refreshQuestion() {
		// Cleared before each scan so that a previous word's result does not carry over.
		hasRightAnswer = false;
		if (optionAdapter == null) {
			optionAdapter = new WordOptionAdapter(getActivity());
		}
		// Shows the head of the shared list, so the question shown depends on how the explain
		// screen has rotated the list.
		currentDesc = JingTingPracticeMainFragment.wordList.get(0).question_desc;
		options = currentDesc.options;
		// Empty options are logged as an exception, both review flags are raised and the
		// explanation is requested, but the code then falls through to bind the same empty data.
		if (options == null || options.size() == 0) {
			DialogUtils.showWarningDialog(getActivity(), "数据错误进入下一题");
			JingTingPracticeMainFragment.isWordReviewed = true;
			JingTingErrorFragment.isWordReviewed = true;
			if (dbHelper == null)
				dbHelper = new ExceptionDao(getActivity());
			dbHelper.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(),
					System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(getActivity()).userId
							+ ""));
			postTaskEvent();
		} else {
			// A word whose options contain no entry with is_right == 1 takes the same logging path
			// as empty options.
			for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption option : options) {
				if (option.is_right == 1) {
					hasRightAnswer = true;
				}
			}
			if (!hasRightAnswer) {
				JingTingPracticeMainFragment.isWordReviewed = true;
				JingTingErrorFragment.isWordReviewed = true;
				if (dbHelper == null)
					dbHelper = new ExceptionDao(getActivity());
				dbHelper.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER
						.getType(), System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(
						getActivity()).userId
						+ ""));
				postTaskEvent();

			}
		}
		wordText.setText(currentDesc.word);
		phoneticText.setText(currentDesc.phonetic);
		optionAdapter.setOptions(options);
		// For example, index 2 of 10 questions shows "3/10".
		progressText.setText((index + 1) + "/" + questionCount);

		// Detaching the adapter first forces the list to rebuild its rows, so no colours from the
		// previous word remain.
		if (optionListView != null && optionListView.getChildCount() != 0) {
			optionListView.setAdapter(null);
		}

		optionListView.setAdapter(optionAdapter);
		optionAdapter.notifyDataSetChanged();
		// Plays the new word automatically once the list is bound.
		if (getActivity() != null) {
			SpeakerAnimations.startSpeakerAnimation(getActivity(), wordAnimation, speakImage, wordText.getText()
					.toString());
		}

	}

	private void submitAnswer(int position) {

		if (question != null || question.question_data != null) {
			answerData.question_status = 1;
			answerData.task_id = question.task_id;
			// Whole seconds since the views were built: for example, 12,500 ms gives "12".
			answerData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;
			// The answer is filed under the current head word's id, not the argument question's
			// id.
			answerData.question_id = JingTingPracticeMainFragment.wordList.get(0).question_id;
			AnswerSubmitter.submit(getActivity(), (JSONObject) JSONObject.toJSON(answerData), callback, TAG);
		}
	}
}
