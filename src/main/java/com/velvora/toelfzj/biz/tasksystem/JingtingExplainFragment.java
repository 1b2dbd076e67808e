/*
 * Shows the explanation of the word at the head of the shared
 * JingTingPracticeMainFragment.wordList: its meanings joined into one text, its phonetic spelling
 * and a list of example sentences, with taps that play the word or the first example. The Next
 * button decides where the flow goes. If this is the last index and the review flag is set, it
 * posts SHOW_GROUP and marks the question as done in TaskQuestionDao; otherwise it posts
 * SHOW_WORD. It then rotates the shared list so the next word becomes the head. The view is filled
 * by initViews followed by refreshContent, and refreshContent runs again on each resume.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_WORD_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.Models.TaskWordEvent;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.baselib.widget.MyListView;

import de.greenrobot.event.EventBus;

public class JingtingExplainFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = JingtingExplainFragment.class.getSimpleName();
	private TextView wordText;
	private TextView phoneticText;
	private TextView progressText;
	private TextView explanationText;
	private MyListView examplesList;
	private Button nextButton;

	private RelativeLayout wordLayout;
	private TextView blurText;
	private LinearLayout wordContainer;
	private LinearLayout instanceLayout;
	private ImageView speakImage;
	private ImageView instanceImage;

	private ExampleAdapter examplesAdapter;
	private int questionCount;
	private int index;
	/**
	 * Separate animations for the word speaker and the example speaker, so either can be stopped
	 * when the other starts.
	 */
	AnimationDrawable wordAnimation;
	AnimationDrawable instanceAnimation;
	private String taskType;

	TaskQuestion question;
	private TaskQuestionDesc_WORD_CHOICE questionDesc;
	private TaskQuestionData_WORD_CHOICE questionData;
	private TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc currentDesc;
	/**
	 * Created along with the fragment and bound to it.
	 */
	private StringResponseCallback callback = new ExplainRequestCallback(this);
	/**
	 * Meanings of the head word joined into one string by initViews, then shown by refreshContent.
	 */
	private String meaningText;
	TaskQuestionDao questionDao;
	ProgressDialog progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Readies the shared sound player before any tap can play audio.
		SoundPlayer.getInstance(getActivity()).prepare();
		wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
		instanceAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_jingting_explain, container, false);
		initViews(view);
		// initViews must run first, because refreshContent writes into the views and the adapter
		// that it creates.
		refreshContent();
		return view;
	}

	private void initViews(View view) {
		if (getArguments() == null) {
			return;
		}
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		index = getArguments().getInt("jingting_word_index_key");
		question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
		if (question != null) {
			// Missing saved data starts at status 0; unlike the word screen, nothing is written
			// back here.
			if (question.question_data == null) {
				questionData = new TaskQuestionData_WORD_CHOICE();
				questionData.question_status = 0;
			} else {
				questionData = JSONObject.parseObject(question.question_data.toJSONString(),
						TaskQuestionData_WORD_CHOICE.class);
			}
			questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(),
					TaskQuestionDesc_WORD_CHOICE.class);
			meaningText = "";
			// Stops before any view is looked up if the head of the shared list has no
			// description.
			if (questionDesc == null || questionData == null || JingTingPracticeMainFragment.wordList.get(0) == null
					|| JingTingPracticeMainFragment.wordList.get(0).question_desc == null) {
				return;
			} else {
				// With more than one meaning each entry ends in a line break: pos "n" with text
				// "x" and pos "v" with text "y" give "n.x。\n" followed by "v.y。\n". A single
				// meaning gets no break.
				for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning meaning : JingTingPracticeMainFragment.wordList.get(0).question_desc.word_meaning) {
					if (JingTingPracticeMainFragment.wordList.get(0).question_desc.word_meaning.size() > 1) {
						meaningText = meaningText + meaning.pos + "." + meaning.text + "。" + "\n";
					} else {
						meaningText = meaningText + meaning.pos + "." + meaning.text + "。";
					}
				}
			}
		}
		// The total comes from the argument question set and is compared with index to detect the
		// last word.
		questionCount = questionDesc.questions.size();

		nextButton = (Button) view.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		progressText = (TextView) view.findViewById(R.id.tv_progress);
		wordLayout = (RelativeLayout) view.findViewById(R.id.rl_word);
		blurText = (TextView) view.findViewById(R.id.tv_mohu);
		wordContainer = (LinearLayout) view.findViewById(R.id.ll_word);
		instanceLayout = (LinearLayout) view.findViewById(R.id.ll_instance);
		speakImage = (ImageView) view.findViewById(R.id.iv_speak);
		instanceImage = (ImageView) view.findViewById(R.id.iv_instance);

		wordContainer.setOnClickListener(this);
		instanceLayout.setOnClickListener(this);

		wordText = (TextView) view.findViewById(R.id.tv_word);
		phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
		explanationText = (TextView) view.findViewById(R.id.tv_explanes);
		examplesList = (MyListView) view.findViewById(R.id.lv_examples);
		examplesList.setOnItemClickListener(new ExampleItemClickListener(this));
		// Created here but attached to the list only in refreshContent, after its examples are
		// set.
		examplesAdapter = new ExampleAdapter(getActivity());
	}

	private void refreshContent() {
		// Re-read on every refresh, because the Next button rotates the shared list.
		currentDesc = JingTingPracticeMainFragment.wordList.get(0).question_desc;

		// Without options or examples, nothing is shown and the views keep their previous content.
		if (currentDesc.options == null || currentDesc.word_instance == null) {
			return;
		}

		// Empty options only raise a warning; the rest of the content is still bound.
		if (currentDesc.options.size() == 0) {
			DialogUtils.showWarningDialog(getActivity(), "数据错误，直接进入下一题！！");
		}

		wordText.setText(currentDesc.word);
		LogUtil.logInfo(currentDesc.word + "aaaaa");
		phoneticText.setText(currentDesc.phonetic);
		explanationText.setText(meaningText);
		progressText.setText((index + 1) + "/" + questionCount);
		// Examples are replaced and the adapter is set again on each refresh.
		examplesAdapter.setInstances(currentDesc.word_instance);
		examplesList.setAdapter(examplesAdapter);
		examplesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_word:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_wordDetail_wordVoice");// 详解单词发音
			}
			if (getActivity() != null) {

				// Both speakers are stopped on frame 2 so that only one animation runs at a time.
				if (instanceAnimation != null && instanceAnimation.isRunning()) {
					instanceAnimation.stop();
					instanceAnimation.selectDrawable(2);
				}
				if (wordAnimation != null && wordAnimation.isRunning()) {
					wordAnimation.stop();
					wordAnimation.selectDrawable(2);
				}
				// A fresh animation is made for every play instead of restarting a stopped one.
				wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
				speakImage.setImageDrawable(wordAnimation);
				wordAnimation.start();
				SoundPlayer.getInstance(getActivity()).play(wordText.getText().toString(), wordAnimation, false);
			}

			break;
		case R.id.ll_instance:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingting_examplePronounce");// 详解例句发音
			}
			if (getActivity() != null && currentDesc != null && currentDesc.word_instance != null
					&& currentDesc.word_instance.get(0) != null) {
				LogUtil.logDebugWithTag("robin", instanceAnimation + "---" + instanceAnimation.isRunning() + "--"
						+ wordAnimation + "--" + wordAnimation.isRunning());
				if (instanceAnimation != null && instanceAnimation.isRunning()) {
					instanceAnimation.stop();
					instanceAnimation.selectDrawable(2);
				}
				if (wordAnimation != null && wordAnimation.isRunning()) {
					wordAnimation.stop();
					wordAnimation.selectDrawable(2);
				}

				// The example speaker also uses the wordAnimation field, so the next word tap can
				// stop it.
				wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
				instanceImage.setImageDrawable(wordAnimation);
				wordAnimation.start();
				SoundPlayer.getInstance(getActivity()).play(currentDesc.word_instance.get(0).origin, wordAnimation, true);
			}

			break;
		case R.id.btn_next:
			// The task ends only on the last index while the review flag is set; every other case
			// returns to the word screen.
			if (index + 1 >= questionCount && JingTingPracticeMainFragment.isWordReviewed) {
				if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					EventTracker.onEvent(getActivity(), "task_wordDetail_wordList");// 详解单词列表
				}
				EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_GROUP));
				// Called after the group event is posted, so the saved status is written after the
				// group screen has been requested.
				saveQuestionData();
			} else {
				if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					EventTracker.onEvent(getActivity(), "task_jingting_nextQuestion");// 听写下一题
				}
				EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_WORD));
			}

			// Rotation: with [w1, w2, w3] and the flag unset, w1 is appended and then the head is
			// removed, giving [w2, w3, w1]. With the flag set, w1 is dropped, giving [w2, w3].
			if (!JingTingPracticeMainFragment.isWordReviewed) {
				JingTingPracticeMainFragment.wordList.add(JingTingPracticeMainFragment.wordList.get(0));
			}
			JingTingPracticeMainFragment.wordList.remove(0);
			break;
		}
	}

	public void onDetach() {
		super.onDetach();
		System.out.println("被remove了");
		// Frees the shared sound player when the fragment is detached.
		if (getActivity() != null) {
			SoundPlayer.getInstance(getActivity()).release();
			SoundPlayer.getInstance(getActivity()).stop();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// On the last, reviewed word the Next button is relabelled to open the word list.
		if (index + 1 >= questionCount && JingTingPracticeMainFragment.isWordReviewed) {
			nextButton.setText("查看单词列表");
		}
		reload();

	}

	private void reload() {
		refreshContent();

	}

	private void saveQuestionData() {
		if (getActivity() == null) {
			return;
		}
		questionDao = new TaskQuestionDao(getActivity());

		// Saves only when the question already had stored answer data; a question without it is
		// never marked here.
		if (questionData != null && question != null && question.question_data != null && questionDao != null) {
			// 当本次任务已完成时，不再提交数据
			if (questionData.question_status == 1) {
				return;
			}

			questionData.question_status = 1;
			questionData.question_id = question.question_id;
			questionData.task_id = question.task_id;
			// The updated answer is serialised back into the question before the DAO persists it.
			question.question_data = (JSONObject) JSONObject.toJSON(questionData);
			questionDao.updateQuestionData(question);

		}
	}

}
