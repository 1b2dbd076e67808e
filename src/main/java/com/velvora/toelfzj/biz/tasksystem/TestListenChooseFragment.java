/*
 * Runs one listening question of a placement pretest. On view creation it requests a question with
 * a cookie-bearing GET; the response is handled by a callback object built with this fragment.
 * showOptions renders the options as radio or checkbox rows, depending on multiChoice. The speaker
 * row plays or toggles the question audio through a shared MediaPlayer. Commit posts the checked
 * option numbers, the question id and the elapsed seconds as JSON. Fields such as question,
 * multiChoice, startTime and hasStarted are package-private, so the helper listener and callback
 * classes, each given a reference to this fragment, can read and set them.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.TestReadData;
import com.velvora.toelfzj.Models.TestReadData.TestReadQuestion;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TestListenChooseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Used to build the request tag for both the question GET and the answer POST.
	 */
	private static final String TAG = TestListenChooseFragment.class.getSimpleName();

	LinearLayout restartLayout;
	private TextView answerKeysText;
	private LinearLayout answerContainer;
	Button commitButton;
	TextView titleText;
	private ImageView speakIcon;
	/**
	 * Assigned only in onViewCreated, as 0; updateButtons and onClick test it to hide the answer
	 * keys and to let commit submit.
	 */
	private int step;

	ProgressDialog loadingDialog;

	MediaPlayer mediaPlayer;
	AnimationDrawable speakAnimation;
	String voiceUrl;

	TestReadQuestion question;

	/**
	 * Set once back is pressed, before the player is released.
	 */
	boolean exited;
	boolean shouldPlay;
	/**
	 * Cleared after each commit so the next speaker tap loads audio again through playVoice
	 * instead of toggling the old player.
	 */
	boolean hasStarted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog and speaker frames are made in onCreate, before the view exists, so
		// they are ready for any later callback.
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_test_listen_choose, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		step = 0;
		titleText = (TextView) view.findViewById(R.id.tv_choose_title);
		answerKeysText = (TextView) view.findViewById(R.id.tv_answer_keys);
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		answerContainer = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
		restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
		restartLayout.setOnClickListener(this);
		speakIcon = (ImageView) view.findViewById(R.id.iv_speak);

		titleText.setText("");
		updateButtons();

		requestQuestion();

		// The player and its listeners exist before any tap can reach playVoice or togglePlay.
		mediaPlayer = new MediaPlayer();
		setupPlayerListeners();
	}

	private void setupPlayerListeners() {
		// These listeners must be attached to every new MediaPlayer, which is why onClick calls
		// this again after recreating it.
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
	}

	final void requestQuestion() {
		// Without a network no question is requested, question stays null, and a later play tap
		// only shows the network-error toast.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		StringBuilder requestBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
		requestBuilder.append("/pretest/question").append("?learning_type=LISTENING");

		// method 0: GET
		ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, requestBuilder.toString(), null,
				new StringResponseListener(questionCallback, getActivity(), "/pretest/question", true));
		request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
		request.setTag(RequestManager.buildTag(TAG));
		// Forced update with a zero expiry makes each pretest question come from the server, not
		// from cache.
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}

	private StringResponseCallback questionCallback = new ListenTestRequestCallback(this);

	private void updateButtons() {
		if (0 == step) {
			answerKeysText.setVisibility(View.GONE);
			commitButton.setText(R.string.task_continue);
		} else {
			answerKeysText.setVisibility(View.VISIBLE);
			commitButton.setText(R.string.task_continue);
		}
	}

	/**
	 * Stores the id even when options are empty, then rebuilds every option row; multiChoice must
	 * already be set because it picks the row layout. Commit is disabled while the new rows are
	 * built.
	 */
	final void showOptions(String questionId, List<TestReadData.TestReadQuestion.TestReadOptions> options) {
		this.questionId = questionId;
		if (QuestionUtils.isListEmpty(options) || getActivity() == null) {
			return;
		}
		answerContainer.removeAllViews();
		optionViews.clear();
		commitButton.setEnabled(false);
		for (int i = 0; i < options.size(); i++) {
			int resId;
			if (multiChoice) {
				resId = R.layout.layout_task_practice_checkbox_item;
			} else {
				resId = R.layout.layout_task_practice_radiobutton_item;

			}
			View inflate = View.inflate(getActivity(), resId, null);
			answerContainer.addView(inflate);
			optionViews.add(inflate);
			TextView textView = (TextView) inflate.findViewById(R.id.answer_text_view);
			TestReadQuestion.TestReadOptions option = options.get(i);
			textView.setText(option.select_num + ". " + option.select_text);
			//判断radio or checkbox
			if (!multiChoice) {
				RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.answer_radio_button);
				// The second tag holds the option object that submitAnswer reads back to collect
				// select_num.
				radioButton.setTag(R.id.test_tag_first, i);
				radioButton.setTag(R.id.test_tag_second, option);
				// The whole row is clickable and forwards to its button, so taps on the text also
				// select the option.
				inflate.setOnClickListener(new RadioClickListener2(this, radioButton));
				radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this, radioButton));
			} else {
				CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.answer_check_box);
				checkBox.setTag(R.id.test_tag_second, option);
				inflate.setOnClickListener(new CheckBoxClickListener2(this, checkBox));
				checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this));
			}
		}
	}

	/**
	 * Walks the rows in order, turns off row clicks so choices freeze, and gathers select_num from
	 * each checked button. Example: startTime 10:00:00.000 and a submit at 10:00:42.900 gives
	 * 42900/1000 = 42, sent as "42" with answer ["B"]. Any exception is logged and swallowed, and
	 * nothing is posted.
	 */
	private void submitAnswer() {
		try {
			if (QuestionUtils.isListEmpty(optionViews)) {
				return;
			}
			List<Object> answerKeys = new ArrayList<>();

			for (int i = 0; i < optionViews.size(); i++) {
				View view = optionViews.get(i);
				CompoundButton childAt;
				if (multiChoice) {
					childAt = (CompoundButton) view.findViewById(R.id.answer_check_box);
				} else {
					childAt = (CompoundButton) view.findViewById(R.id.answer_radio_button);
				}
				view.setOnClickListener(null);
				view.setClickable(false);
				TestReadQuestion.TestReadOptions option = (TestReadQuestion.TestReadOptions) childAt.getTag(R.id.test_tag_second);
				int isRight = option.is_right;
				boolean checked = childAt.isChecked();
				if ((isRight == 1 && !checked) || (isRight == 0 && checked)) {
					//答案选择错误	
				}

				if (multiChoice) {
					if (childAt.isChecked()) {
						answerKeys.add(option.select_num);
					}
				} else {
					if (childAt.isChecked()) {
						answerKeys.add(option.select_num);
					}
				}

			}

			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("question_id", questionId);
			if (multiChoice) {
				paramsMap.put("answer", answerKeys);
			} else {
				paramsMap.put("answer", answerKeys);
			}
			paramsMap.put("duration_in_sec", (System.currentTimeMillis() - startTime) / 1000 + "");
			// 上传数据
			String jsonString = JSON.toJSONString(paramsMap);
			LogUtil.logDebug("测评听力提交的数据：" + jsonString);
			postAnswer(jsonString);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * The JSON built in submitAnswer goes as one form field named data; no network means the
	 * answer is silently not sent.
	 */
	private void postAnswer(String params) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		StringBuilder requestBuilder = new StringBuilder(ServerConfig.adaptiveLearningApiUrl);
		requestBuilder.append("/pretest/answer");
		Map<String, Object> map = new HashMap<>();
		map.put("data", params);
		// method 1: POST
		ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.POST, requestBuilder.toString(), map,
				new StringResponseListener(answerCallback, getActivity(), "/pretest/answer", true));
		request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
		request.setTag(RequestManager.buildTag(TAG));
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}

	private StringResponseCallback answerCallback = new TestListenStatusCallback(this);
	String questionId = "";
	List<View> optionViews = new ArrayList<>();
	boolean multiChoice = false;
	long startTime = 0;

	/**
	 * If commit is enabled, the pending answer is submitted before the activity finishes. The
	 * listeners are cleared before stop and release so no callback reaches this fragment, and the
	 * field is nulled so later null checks skip the player.
	 */
	public void onBackPressed() {
		exited = true;
		if (commitButton.isEnabled()) {
			submitAnswer();
		}
		if (getActivity() != null) {
			getActivity().finish();
		}
		LogUtil.logDebug("TestListenChoose onBackPressed---");
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			EventTracker.onEvent(getActivity(), "test_listenTest_continue");
			// At step 0 a commit submits and resets playback. A released MediaPlayer cannot be
			// reused, so a new one is made and the listeners are attached again.
			if (0 == step) {
				//提交答案
				submitAnswer();
				hasStarted = false;
				if (speakAnimation != null && speakAnimation.isRunning()) {
					// Jumping to frame index 2 before stopping leaves the speaker icon resting on
					// that frame.
					speakAnimation.selectDrawable(2);
					speakAnimation.stop();
				}
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = new MediaPlayer();
					setupPlayerListeners();
				}
			}

			break;
		case R.id.ll_restart:
			EventTracker.onEvent(getActivity(), "test_listenTest_playVoice");
			if (!hasStarted) {
				playVoice();
			} else {
				togglePlay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs question from the request callback; the drawable is swapped in here, and the URL and
	 * current player go to MediaFetcher to load and play.
	 */
	private void playVoice() {
		try {
			if (question == null) {
				ToastUtils.showToast(getActivity(), R.string.network_error);
				return;
			}
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			voiceUrl = question.question_voice;
			speakIcon.setImageDrawable(speakAnimation);
			MediaFetcher.playAudio(getActivity(), voiceUrl, mediaPlayer);
		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}
	}

	int questionCount;

	/**
	 * Pauses if the player is playing, otherwise restarts the animation from a stopped state and
	 * starts the player.
	 */
	final void togglePlay() {
		shouldPlay = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			shouldPlay = false;
		}
		if (shouldPlay) {
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			speakIcon.setImageDrawable(speakAnimation);
			speakAnimation.start();
			mediaPlayer.start();
		} else {
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			mediaPlayer.pause();
		}
	}

}
