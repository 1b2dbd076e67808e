/*
 * Runs one listening-and-choose question: it reads a serialized question from the arguments,
 * builds radio or checkbox option rows, plays the question audio and shows the text blurred until
 * the user commits. The button moves stage from 0 to 1, which unblurs the text, grades the checked
 * options, writes their letters and correctness into the question data and submits it. A second
 * press posts TaskJinttingNextEvent with 1 or 0 for the grade. The options list, the optionViews
 * rows and the answer letters share one index order. When the stored status is 1 (and, for the
 * error-review task, the task is done), the view opens already graded and is not submitted again.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_LISTEN_SENTENSE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_LISTEN_SENTENSE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_LISTEN_SENTENSE.QuestionSentenseOption;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.toelfzj.biz.community.BlurHelper;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 题型：精听转译
 */
public class JingtingTransFragment extends Fragment implements OnClickListener {

	/**
	 * Option list from the question description; each option's position gives its row index and
	 * its letter in markAnswers.
	 */
	private List<QuestionSentenseOption> options;
	private TextView chooseTips;
	private TextView topOriginalText;
	private TextView topBlurText;
	private TextView blurText;
	private TextView chooseTitle;
	private LinearLayout optionsLayout;

	private boolean shouldPlay;
	private MediaPlayer mediaPlayer;
	private TextView progressText;
	/**
	 * 0 while the user is choosing, 1 once the answer is committed and graded; handleNextOrCommit
	 * branches on it and saveAnswer stores it as question_status.
	 */
	private int stage;
	Button nextButton;
	private boolean hasRightOption;
	private String taskKey;
	private String taskStatus;
	private RelativeLayout speakLayout;
	private ImageView speakIcon;
	private AnimationDrawable speakAnimation;
	/**
	 * Inflated option rows in the same order as options, refilled by renderOptions; markAnswers
	 * and RadioClickListener walk it by index.
	 */
	List<View> optionViews = new ArrayList<>();
	private long startTime;
	private boolean isRight;
	/**
	 * Starts true and is only ever cleared, so one wrongly handled row in markAnswers makes the
	 * whole question wrong.
	 */
	private boolean allCorrect = true;
	private static final String TAG = JingtingTransFragment.class.getSimpleName();
	/**
	 * Set from the isFinally argument; in stage 1 it switches the button text to the finish label
	 * instead of next.
	 */
	private boolean isFinal;
	ProgressDialog progressDialog;
	TaskQuestion question;
	private TaskQuestionDesc_LISTEN_SENTENSE questionDesc;
	TaskQuestionData_LISTEN_SENTENSE questionData;
	boolean isMultipleChoice = false;
	private ExceptionDao exceptionDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Releases the shared SoundPlayer singleton before this question sets up its own audio.
		SoundPlayer.getInstance(getActivity()).release();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_jingting_trans, container, false);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		stage = 0;
		// Start of answering time; saveAnswer turns the gap to the submit into duration_in_sec.
		startTime = System.currentTimeMillis();
		if (getActivity() == null) {
			return;
		}
		
		exceptionDao = new ExceptionDao(getActivity());

		progressDialog = DialogUtils.createLoadingDialog(getActivity());

		
		if (getArguments() != null) {
			question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			isFinal = getArguments().getBoolean("isFinally", false);
			taskKey = getArguments().getString("task_key", "");
			taskStatus = getArguments().getString("task_status", "");
			if (question != null) {
				// question_data and question_desc are round-tripped through JSON text to bind them
				// to the typed listening-sentence models.
				questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_LISTEN_SENTENSE.class);
				questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_LISTEN_SENTENSE.class);
				isRight = question.question_isrigth;

				if (questionData == null || questionDesc == null) {
					return;
				}

				if (questionData.answer == null) {
					questionData.answer = new ArrayList<String>();
				}
				// An unanswered question (status 0) starts with an empty answer list, so
				// markAnswers fills it from scratch.
				if(questionData.question_status==0)
				{
					if(questionData.answer!=null)
					{
						questionData.answer.clear();
					}
				}
				options = questionDesc.options;

				if ("MULTIPLE_CHOICE".equals(questionDesc.choice_type)) {
					isMultipleChoice = true;
				}
			}
		}

		// No options: the user is told of the data error, it is logged to the exception table, and
		// the next-question event is posted at once with the stored correctness; the layout setup
		// below still runs.
		if (options.size() == 0) 
		{
			ToastUtils.showToast(getActivity(), "数据错误进入下一题");
			if (exceptionDao == null) {
				exceptionDao = new ExceptionDao(getActivity());
			}
			exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(), System.currentTimeMillis()+"", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
			EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
		} 
		else 
		{
			hasRightOption = false;
			for (QuestionSentenseOption option : options) {
				if (option.is_right == 1) {
					hasRightOption = true;
				}
			}

			// Options exist but none is marked right: this is logged, but the question stays on
			// screen and can still be answered.
			if (!hasRightOption) 
			{
				ToastUtils.showToast(getActivity(), "数据错误进入下一题");
				if (exceptionDao == null) {
					exceptionDao = new ExceptionDao(getActivity());
				}
				exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(), System.currentTimeMillis()+"", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
			}		
		}

		recordDao = new TaskQuestionDao(getActivity());

		chooseTips = (TextView) v.findViewById(R.id.tv_task_choose_tips);

		nextButton = (Button) v.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		optionsLayout = (LinearLayout) v.findViewById(R.id.ll_checkbox_layout);
		topOriginalText = (TextView) v.findViewById(R.id.tv_top_original);
		topBlurText = (TextView) v.findViewById(R.id.tv_top_original_mohu);
		blurText = (TextView) v.findViewById(R.id.tv_mohu);
		chooseTitle = (TextView) v.findViewById(R.id.tv_choose_title);

		speakLayout = (RelativeLayout) v.findViewById(R.id.rl_speak);
		speakLayout.setOnClickListener(this);
		speakIcon = (ImageView) v.findViewById(R.id.iv_speak);

		progressText = (TextView) v.findViewById(R.id.tv_progress);
		progressText.setVisibility(View.GONE);

		// stage is 0 here, so this sets the question hint and the commit label.
		updateButtons();
		// 错题精听且未完成时，重置为可以答题状态
		if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
			// Must run before renderOptions, which restores selections from question_status and
			// answer.
			if (!(questionData.question_status == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus()))) {
				questionData.question_status = 0;
				questionData.answer = new ArrayList<String>();
			}
		}

		renderOptions();

		if (questionDesc.question_text != null) {
			topOriginalText.setText(Html.fromHtml(questionDesc.question_text));
			topBlurText.setText(Html.fromHtml(questionDesc.question_text));
		}

		// With no voice the speaker icon is still animated from the question text, if there is
		// any; playVoice falls back to the same call on failure.
		if (questionDesc.question_voice != null && !questionDesc.question_voice.equals("")) {
			playVoice();
		} else {
			if (!topOriginalText.getText().toString().equals("")) {
				SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, speakIcon, topOriginalText.getText().toString());
			}
		}

		blurText.setVisibility(View.VISIBLE);
		topBlurText.setVisibility(View.VISIBLE);
		// Both blur views stay visible through stage 0 and are hidden in handleNextOrCommit when
		// the answer is committed.
		BlurHelper.applyLightBlur(getActivity(), topBlurText, blurText);

		// Already answered: run the commit step at once, which grades the restored selections and
		// moves to stage 1; saveAnswer then sees status 1 and returns without sending.
		if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
			if (questionData.question_status == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
				handleNextOrCommit();
				nextButton.setEnabled(true);
				
			}
		} else if (questionData.question_status == 1) {
			handleNextOrCommit();
			nextButton.setEnabled(true);
		}
	}

	/**
	 * Creates the player on first use only and hands it to MediaFetcher with fresh speaker frames;
	 * any exception is logged and the speaker animation is started from the text instead.
	 */
	private void playVoice() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
			MediaFetcher.playAudioWithAnimation(getActivity(), questionDesc.question_voice, mediaPlayer, speakIcon, speakAnimation, topOriginalText.getText().toString());
			toggleVoicePlayback();
		} catch (Exception e) {
			LogUtil.logException(e);
			SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, speakIcon, topOriginalText.getText().toString());
		}
	}

	/**
	 * Acts only while the player is playing: it then pauses it and stops the shared SoundPlayer;
	 * onPause uses this to silence audio when the fragment pauses.
	 */
	private void toggleVoicePlayback() {
		shouldPlay = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			shouldPlay = false;
			if (shouldPlay) {
				mediaPlayer.start();
			} else {
				mediaPlayer.pause();
				SoundPlayer.getInstance(getActivity()).stop();
			}
		}
	}

	/**
	 * Stage 1 also enables the button, so the user can always move on after grading.
	 */
	private void updateButtons() {
		if (stage == 0) {
			chooseTips.setText(R.string.jingting_trans_question_hint);
			nextButton.setText(R.string.commit_answer);
		} else {
			nextButton.setEnabled(true);
			chooseTips.setText(R.string.jingting_trans_answer_hint);
			if (isFinal) {
				nextButton.setText(R.string.task_finish);
			} else {
				nextButton.setText(R.string.choose_type_next);
			}
		}
	}

	/**
	 * 动态加载选项内容
	 */
	private void renderOptions() {
		if (getActivity() == null) {
			return;
		}
		// Clears earlier rows and their views so a second render does not duplicate options.
		optionsLayout.removeAllViews();

		optionViews.clear();

		for (int i = 0; i < options.size(); i++) {
			View item = null;
			if (isMultipleChoice) {
				item = View.inflate(getActivity(), R.layout.layout_task_practice_checkbox_item, null);
			} else {
				item = View.inflate(getActivity(), R.layout.layout_task_practice_radiobutton_item, null);
			}

			optionsLayout.addView(item);
			optionViews.add(item);

			// A single-choice answer holds one letter; the row whose select_num equals it is
			// restored as checked.
			if (!isMultipleChoice) {
				RadioButton checkBox = (RadioButton) item.findViewById(R.id.answer_radio_button);
				checkBox.setTag(i);
				item.setOnClickListener(new RadioClickListener(checkBox));

				TextView textView = (TextView) item.findViewById(R.id.answer_text_view);
				textView.setText(options.get(i).select_num + ". " + options.get(i).select_text);

				LogUtil.logDebugWithTag("summer", "question_status=" + questionData.question_status + "--" + questionData.answer.toString() + "--" + options.get(i).select_num);

				// 判断是否已经作答过
				if (questionData.question_status == 1 && !questionData.answer.isEmpty() && questionData.answer.get(0).equals(options.get(i).select_num)) {
					checkBox.setChecked(true);
					textView.setSelected(true);
					nextButton.setEnabled(true);
				}

				// The change listener is attached after the checked state is restored, so
				// restoring does not fire it; the button is enabled directly instead.
				checkBox.setOnCheckedChangeListener(new AnswerRadioCheckListener(checkBox));
			} else {
				// Check box items are restored from a saved answer when the question is answered.
				CheckBox checkBox = (CheckBox) item.findViewById(R.id.answer_check_box);
				item.setOnClickListener(new CheckBoxClickListener(checkBox));

				// Multiple choice restores every row whose select_num is in the saved answer list.
				if (questionData.question_status == 1 && questionData.answer.contains(options.get(i).select_num)) {
					checkBox.setChecked(true);
					nextButton.setEnabled(true);
				}

				checkBox.setOnCheckedChangeListener(new AnswerCheckBoxListener());
			}
		}
	}

	/**
	 * Grades the current selections and locks the rows. Each checked row appends the letter for
	 * its position, A to G; positions past the seventh add no letter. Checked wrong shows error,
	 * unchecked wrong shows plain, every right option shows right, and an unchecked right option
	 * also makes the question wrong. Example: A right, B wrong, user checks B gives answer [B], A
	 * marked right, B marked error, isRight false.
	 */
	private void markAnswers() {
		try {
			if (!QuestionUtils.isListEmpty(optionViews)) {
				for (int i = 0; i < optionViews.size(); i++) {
					View optionView = optionViews.get(i);
					CompoundButton checkBox = null;
					if (isMultipleChoice) {
						checkBox = (CompoundButton) optionView.findViewById(R.id.answer_check_box);
					} else {
						checkBox = (CompoundButton) optionView.findViewById(R.id.answer_radio_button);
					}

					if (checkBox.isChecked()) {
						switch (i) {
						case 0:
							questionData.answer.add("A");
							break;
						case 1:
							questionData.answer.add("B");
							break;
						case 2:
							questionData.answer.add("C");
							break;
						case 3:
							questionData.answer.add("D");
							break;
						case 4:
							questionData.answer.add("E");
							break;
						case 5:
							questionData.answer.add("F");
							break;
						case 6:
							questionData.answer.add("G");
							break;
						}
					}

					if (checkBox.isChecked() && options.get(i).is_right == 0) {
						checkBox.setBackgroundResource(R.drawable.task_error);
						allCorrect = false;
					} else if (!checkBox.isChecked() && options.get(i).is_right == 0) {
						checkBox.setBackgroundResource(R.drawable.task_uncheck);
					} else {
						checkBox.setBackgroundResource(R.drawable.task_right);
						if (!checkBox.isChecked() && 1 == options.get(i).is_right) {
							allCorrect = false;
						}
					}

					// Set on every row, so after the loop isRight holds the result for all rows.
					isRight = allCorrect;
					// Rows are made unclickable so the graded selection cannot change.
					checkBox.setClickable(false);
					optionView.setOnClickListener(null);
					optionView.setClickable(false);
				}
			}
		} catch (Exception e) {
			// An exception stops grading at that row and is only logged; answer then holds just
			// the letters added so far.
			LogUtil.logException(e);
		}
	}

	TaskQuestionDao recordDao;

	/**
	 * Submits the graded answer once. It needs questionData, question, its question_data and
	 * recordDao; a status already 1 means nothing is sent. Otherwise status takes stage (1 here),
	 * the ids are copied from the question, and the data is serialized back into the question
	 * before AnswerSubmitter sends it.
	 */
	private void saveAnswer() {
		if (questionData != null && question != null && question.question_data != null) {
			if (recordDao != null) {
				if (questionData.question_status != 1) {
					questionData.question_status = stage;
					questionData.task_id = question.task_id;
					questionData.question_id = question.question_id;
				} else {
					return;
				}
				// Elapsed whole seconds as text, e.g. start at 10,000 ms and now 45,500 ms gives
				// 35.
				questionData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
				question.question_data = (JSONObject) JSONObject.toJSON(questionData);
				question.question_isrigth = isRight;

				// 直接上报数据
				AnswerSubmitter.submit(getActivity(), question.question_data, submitListener, TAG);
			}
		}
	}

	/**
	 * Built with this fragment; receives the response of the submit call in saveAnswer.
	 */
	private StringResponseCallback submitListener = new UploadRequestCallback(this);

	/**
	 * Row click for single choice: clears every radio in optionViews, then checks this row's
	 * radio, so one row stays selected.
	 */
	class RadioClickListener implements OnClickListener {

		private RadioButton checkBox;

		public RadioClickListener(RadioButton checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {

			if (!checkBox.isChecked()) {
				checkBox.setChecked(true);
			}

			for (int i = 0; i < optionViews.size(); i++) 
			{
				RadioButton radio = null;
				radio = (RadioButton) optionViews.get(i).findViewById(R.id.answer_radio_button);
				if (radio.isChecked()) 
				{
					radio.setChecked(false);
				}
			}
			checkBox.setChecked(true);			
		}
	}
	
	/**
	 * Row click for multiple choice toggles this row's box and enables the button.
	 */
	class CheckBoxClickListener implements OnClickListener {

		private CheckBox checkBox;

		public CheckBoxClickListener(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
			nextButton.setEnabled(true);
		}
	}

	class AnswerCheckBoxListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	}

	/**
	 * Any change of a radio enables the commit button.
	 */
	class AnswerRadioCheckListener implements OnCheckedChangeListener {

		private RadioButton checkBox;

		public AnswerRadioCheckListener(RadioButton checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			nextButton.setEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the question audio if it is still playing.
		toggleVoicePlayback();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("被remove了");
		if (getActivity() == null) {
			return;
		}
		SoundPlayer.getInstance(getActivity()).stop();
		SoundPlayer.getInstance(getActivity()).stop();

		// Listeners are cleared before release and the field is nulled, so a later playVoice
		// builds a new player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Replays the question audio through the existing player; the tracking event is sent only
		// for the plain listening task type.
		case R.id.rl_speak:
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
				EventTracker.onEvent(getActivity(), "task_jingting_sentenceListen");
			}
			try {
				speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
				MediaFetcher.playAudioWithAnimation(getActivity(), questionDesc.question_voice, mediaPlayer, speakIcon, speakAnimation, topOriginalText.getText().toString());
				toggleVoicePlayback();
			} catch (Exception e) {
				LogUtil.logException(e);
				SpeakerAnimations.startSpeakerAnimation(getActivity(), speakAnimation, speakIcon, topOriginalText.getText().toString());
			}
			break;

		case R.id.btn_next:
			handleNextOrCommit();
			break;

		default:
			break;
		}
	}

	/**
	 * Stage 0 commits: stage must become 1 before updateButtons (for the next or finish label) and
	 * before saveAnswer (which stores stage as the status), and markAnswers must run before
	 * saveAnswer so answer and isRight are filled. Stage 1 posts the next-question event with 1
	 * for right or 0 for wrong.
	 */
	private void handleNextOrCommit() {
		if (stage == 0) {
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
				EventTracker.onEvent(getActivity(), "task_jingting_answerClick");
			}
			stage = 1;
			blurText.setVisibility(View.GONE);
			topBlurText.setVisibility(View.GONE);
			updateButtons();
			markAnswers();
			saveAnswer();
		} 
		else {
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
				EventTracker.onEvent(getActivity(), "task_jingting_nextQuestion");
			}
			EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
		}
		}

}
