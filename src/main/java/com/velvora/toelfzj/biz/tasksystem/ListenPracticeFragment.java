/*
 * Shows the introduction screen of a listening task: it loads the task's current question set from
 * the local DAOs, plays that set's audio with a spinning image and a seek bar, and then hands off
 * to the practice screen. initView reads intent extras and fragment arguments, picks the current
 * set, and parses the set description to get the audio URL and titles. For error-listening tasks
 * the set is chosen by an index saved per user and task in preferences, which is moved past sets
 * that have no questions. Playback state lives in the package-private flags, mediaPlayer and a
 * one-second Timer, which the listener objects built with this fragment can also reach. The first
 * press of the play button loads the audio through startPlayback, and later presses go to
 * togglePlayback.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TestListenStartEvent;
import com.velvora.toelfzj.Models.TestQuestionSetDesc_LISTEN;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.RotateImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenPracticeFragment extends Fragment implements View.OnClickListener {

	
	private ImageView playButton;
	/**
	 * onClick calls startPlayback while this is false and togglePlayback once it is true; no
	 * method in this class assigns it.
	 */
	boolean started;
	boolean prepared;
	boolean playRequested;
	boolean seeking;

	private TextView englishTitle;
	private TextView chineseTitle;
	RotateImageView rotatingImage;

	private Timer progressTimer;
	private TimerTask progressTask;
	TextView timeText;
	SeekBar seekBar;
	/**
	 * Built in the field initializer, so it already exists before any lifecycle method runs.
	 */
	Handler handler = new ListenPracticeProgressHandler(this);
	MediaPlayer mediaPlayer;

	

	private TaskQuestionDao taskQuestionDao;
	private List<TaskQuestion> questions;

	/**
	 * Position in taskDetailsList of the set being shown, saved under a key made by concatenating
	 * userId, task_id and "countIndex".
	 */
	private int questionIndex;
	private int questionCount;

	private List<TaskDetails> taskDetailsList;
	private TaskDetailDao taskDetailsDao;
	private TaskBean taskBean;
	/**
	 * Holds the set whose description supplies the audio URL and titles; it stays null when no
	 * task or no set is found.
	 */
	private TaskDetails currentDetails = null;
	EnumTaskType taskType;
	private TestQuestionSetDesc_LISTEN questionSetDesc;
	
	private boolean fromTest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty; only the error-listening branch of initView replaces it with the DAO's
		// list.
		taskDetailsList = new ArrayList<TaskDetails>();

	
	}
	

	
	@Override
	public void onPause() {
		super.onPause();
		// Relies on taskBean having been set by initView, which runs earlier in the fragment
		// lifecycle.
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
		// Stops the progress timer before releasing, so no scheduled tick keeps running against a
		// released player.
		cancelTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_learning_practice, container, false);
		initView(root);

		return root;
	}

	/**
	 * Stays empty unless the parsed set description carries a question_voice; startPlayback passes
	 * it to MediaFetcher.playAudio.
	 */
	private String voiceUrl = "";

	private void initView(View root) {
		
		Bundle args = getArguments();
		// With no arguments, fromTest keeps its default of false.
		if(args!=null)
		   fromTest = args.getBoolean("is_from_test_key");
		
		// May be null, in which case the first-visit introduction dialog is never shown.
		taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
		TextView title = (TextView) root.findViewById(R.id.navi_title_text);
		title.setText(R.string.listen_content_title);
		
		root.findViewById(R.id.navi_back_btn).setOnClickListener(this);
				
		Button startBtn = (Button)root.findViewById(R.id.start_practice_button);
		startBtn.setOnClickListener(this);
		
		questions = new ArrayList<TaskQuestion>();
		taskDetailsDao = new TaskDetailDao(getActivity());
		taskQuestionDao = new TaskQuestionDao(getActivity());
		
		if (!fromTest) {
			
			taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");

			if (taskBean != null) {

				// Defaults to 0, so a first visit starts at the first set.
				questionIndex = PrefsUtil.getInt(getActivity(),
						UserInfo.getInstance(getActivity()).userId + taskBean.task_id + "countIndex", 0);

				// For task types other than error listening, this single detail row is the set
				// that is used.
				currentDetails = taskDetailsDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);

				if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)) {
					title.setText(R.string.listen_tpo_error_title);
					questionCount = taskDetailsDao.countTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);

					taskDetailsList = taskDetailsDao.listTaskDetails("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);

					// 加入判断防止数组越界异常
					if (taskDetailsList != null && taskDetailsList.size() > 0) {
						currentDetails = taskDetailsList.get(questionIndex);

						questions = taskQuestionDao.getQuestionsBySet("" + UserInfo.getInstance(getActivity()).userId, currentDetails.task_id,
								currentDetails.question_set_id, false);
						// An unfinished task whose current set has no questions moves forward and
						// saves the new index.
						if (!EnumTaskStatus.STATUS_DONE.getStatus().equalsIgnoreCase(taskBean.status) && questions.size() == 0) {
							LogUtil.logInfo("countindex:" + questionIndex);
							questionIndex++;
							try {

								currentDetails = taskDetailsList.get(questionIndex);

								questions = taskQuestionDao.getQuestionsBySet("" + UserInfo.getInstance(getActivity()).userId, currentDetails.task_id,
										currentDetails.question_set_id, false);
								PrefsUtil.putInt(getActivity(), UserInfo.getInstance(getActivity()).userId + taskBean.task_id + "countIndex",
										questionIndex);

								// Continues advancing while sets are empty; an index past the end
								// throws into the catch below.
								skipEmptyQuestions(); // 跳过空题目

							} catch (Exception e) {
								questionIndex--;
								currentDetails = taskDetailsList.get(questionIndex);
								questions = taskQuestionDao.getQuestionsBySet("" + UserInfo.getInstance(getActivity()).userId, currentDetails.task_id,
										currentDetails.question_set_id, false);
								PrefsUtil.putInt(getActivity(), UserInfo.getInstance(getActivity()).userId + taskBean.task_id + "countIndex",
										questionIndex);

							}
							

						} 

					} else {

						// With no detail rows there is no set, so no audio URL or titles are
						// loaded.
						currentDetails = null;

					}

				} 

				if ( currentDetails != null && currentDetails.question_set_desc != null) {
					// Serialises the stored JSON object and parses it again into the typed
					// listening description.
					questionSetDesc = JSONObject.parseObject(currentDetails.question_set_desc.toJSONString(), TestQuestionSetDesc_LISTEN.class);
					if (questionSetDesc != null && questionSetDesc.question_voice != null) {
						voiceUrl = questionSetDesc.question_voice;
					}
				}

			}
		}else{
			// Test mode skips the index logic and uses the task's single detail row.
			taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
			if(taskBean != null){
				currentDetails = taskDetailsDao.getTaskDetail("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				if ( currentDetails != null && currentDetails.question_set_desc != null) {
					questionSetDesc = JSONObject.parseObject(currentDetails.question_set_desc.toJSONString(), TestQuestionSetDesc_LISTEN.class);
					if (questionSetDesc.question_voice != null) {
						voiceUrl = questionSetDesc.question_voice;
					}
				}
			}
			// Test mode hides the navigation bar, so the back button cannot be reached.
			root.findViewById(R.id.navigation_bar_container).setVisibility(View.GONE);	
			
		}
		
		playButton = (ImageView) root.findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		rotatingImage = (RotateImageView) root.findViewById(R.id.iv_playImage);
		timeText = (TextView) root.findViewById(R.id.tv_time);
		englishTitle = (TextView) root.findViewById(R.id.tv_english_title);
		chineseTitle = (TextView) root.findViewById(R.id.tv_chinese_title);
		if(questionSetDesc!=null){
			englishTitle.setText(questionSetDesc.question_title_en);
			chineseTitle.setText(questionSetDesc.question_title_cn);
		}
		seekBar = (SeekBar) root.findViewById(R.id.audio_seek_bar);
		seekBar.setOnSeekBarChangeListener(new ListenSeekBarListener(this));
		// A fresh player is created each time the view is built; onDestroy releases it.
		mediaPlayer = new MediaPlayer();
		setPlayerListeners();
		
		if (taskType != null) {
			
			// The preference keyed by the type name defaults to true and is set to false before
			// the dialog opens, so it shows once per task type and never in test mode.
			if( !fromTest && PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true)){
				PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
				showPreDialog();
			}
		
		}
		
	}

	private void setPlayerListeners(){
		// startPlayback later replaces this prepared listener with ListenPracticePreparedListener.
		mediaPlayer.setOnPreparedListener(new ListenPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new ListenCompletionListener(this));
		
	}
	// 如果为空题目则跳过
	private void skipEmptyQuestions() {
		// Recurses until a set has questions; past the last set, get throws, and the exception
		// reaches the caller in initView.
		if (questions.size() == 0){
			LogUtil.logInfo("countindex:" + questionIndex);
			questionIndex++;
			currentDetails = taskDetailsList.get(questionIndex);
			questions = taskQuestionDao.getQuestionsBySet("" + UserInfo.getInstance(getActivity()).userId, currentDetails.task_id,
					currentDetails.question_set_id, false);
			PrefsUtil.putInt(getActivity(), UserInfo.getInstance(getActivity()).userId + taskBean.task_id + "countIndex", questionIndex);
			skipEmptyQuestions();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:
			EventTracker.onEvent(getActivity(),"task_listenTpo_playOrPause");
			if (!started) {
				startPlayback();
			} else {
				togglePlayback();
			}
			return;
		case R.id.navi_back_btn:
			releaseAndExit();
			return;
		case R.id.start_practice_button:
			EventTracker.onEvent(getActivity(),"task_listenTpo_beginPractice");
			//停止播放音乐
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				rotatingImage.pauseAnimation();
			    mediaPlayer.pause();
			    updatePlayIcon(false);
				cancelTimer();
			}
			Intent intent ;
			// In test mode the event is posted and no activity is started or finished.
			if(fromTest){
				EventBus.getDefault().post(new TestListenStartEvent());
				return;
			}
			// Error-listening tasks go to the error screen; every other type goes to the practice
			// main screen, and both paths finish this activity.
			if(EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskBean.task_type)){
				intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_listen_error);
				intent.putExtra("task_bean_key", taskBean);
				startActivity(intent);
				getActivity().finish();
				return ;
			}
			intent =BaseActivity.createIntent(getActivity(), R.layout.fragment_learning_practice_main);
			intent.putExtra("task_bean_key",taskBean);
			if(fromTest){
				intent.putExtra("is_from_test_key",true);
			}
			startActivity(intent);
			getActivity().finish();
			return ;
		default:
			 break;
		}

	}

	private void startPlayback() {
		
		try {
			// The animation is started only if it is not already running, so a second call does
			// not restart it.
			if(!rotatingImage.isRunning()) rotatingImage.startAnimation();
			MediaFetcher.playAudio(getActivity(), voiceUrl, mediaPlayer);
			// Replaces the prepared listener installed by setPlayerListeners.
			mediaPlayer.setOnPreparedListener(new ListenPracticePreparedListener(this));
		} catch (Exception e) {
			// Any failure while loading is logged and shown to the user as a network error toast.
			LogUtil.logException(e);
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}

	}

	/**
	 * Sets playRequested to the opposite of the current playing state, then makes the icon,
	 * animation, player and timer match it. For example, while playing it becomes false, so the
	 * audio pauses and the timer is cancelled.
	 */
	final void togglePlayback() {
		playRequested = true;
	
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playRequested = false;
		}
		
		updatePlayIcon(playRequested);
		if (playRequested) {
			if(!rotatingImage.isRunning()) rotatingImage.startAnimation();
			mediaPlayer.start();
			startTimer();
		} else {
			rotatingImage.pauseAnimation();
			mediaPlayer.pause();
			cancelTimer();
		}
	}


	/**
	 * Shows the pause icon while audio plays and the play icon otherwise.
	 */
	void updatePlayIcon(boolean playing) {
		if (playing) {
			playButton.setImageResource(R.drawable.jingting_pause);
		} else {
			playButton.setImageResource(R.drawable.jingting_play);
		}
	}

	/**
	 * Can be called repeatedly; both fields end up null.
	 */
	final void cancelTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * Cancels any previous timer first so only one runs at a time. A cancelled java.util.Timer
	 * cannot be scheduled again, so a new one is made, with its first tick at once and then every
	 * 1000 ms.
	 */
	final void startTimer() {
		cancelTimer();
		progressTask = new ListenPracticeProgressTask(this);
		progressTimer = new Timer();
		progressTimer.schedule(progressTask, 0, 1000);
	}


	/**
	 * Stops and releases the player only while it is playing; a paused player is left for
	 * onDestroy to release.
	 */
	public void releaseAndExit(){
		if (getActivity() != null) {
			getActivity().finish();
		}
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			 mediaPlayer.setOnPreparedListener(null);
			 mediaPlayer.setOnCompletionListener(null);
			 mediaPlayer.setOnErrorListener(null);
			 mediaPlayer.setOnSeekCompleteListener(null);
			 mediaPlayer.stop(); 
			 mediaPlayer.release();
			 mediaPlayer = null;
			}
	}
	
	// 首次进入时显示说明弹窗
	private void showPreDialog() {
		// Error listening fills the tip with target_right_question_num (10 if there is no set).
		// Listen TPO fills it with need_time_in_min (20 if there is no task). Other types pass a
		// null info list.
		if (taskType != null) {
			PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
			String[] info = null;
			switch (taskType) {
			case TASK_TYPE_LISTEN_TPO:
				info = getActivity().getResources().getStringArray(R.array.task_listen_explain);
				preDialog.setDataResources(R.drawable.task_listen_pre_img, R.string.task_listen_title, getString(R.string.task_listen_tips, (taskBean!=null)?taskBean.need_time_in_min:Integer.valueOf(20)));
				break;
			case TASK_TYPE_ERROR_LISTENING:
				info = getActivity().getResources().getStringArray(R.array.read_grammar_error_explain);
				preDialog.setDataResources(R.drawable.task_listen_pre_img, R.drawable.read_grammar_pre_error_img, getString(R.string.listen_tpo_error_title),
						getString(R.string.read_grammar_error_tips, (currentDetails!=null)?currentDetails.target_right_question_num:10));
				break;
			default:
				break;
			}
			
			preDialog.setList(info);
			preDialog.setCanceledOnTouchOutside(true);
			preDialog.show();

			// The start button is looked up only after show().
			Button startBtn = (Button) preDialog.findViewById(R.id.btn_gogogo);
			startBtn.setOnClickListener(new ListenPracticeStartClickListener(this, preDialog));
		}
	}
	
	

	
	
}
