/*
 * Drives the intro screen of a "jingting" listening task: it loads the stored task details for the
 * current user to get an audio URL and titles, plays that audio with a rotating image, a seek bar
 * and a time label, and leads on to practice. Playback goes through startPlayback, which resets
 * the player, hands it to MediaFetcher with the URL and installs a MediaPreparedListener whose
 * onPrepared calls togglePlayback. While audio plays, a Timer ticks once a second to move the seek
 * bar and post the time text through handler. The nested listener and timer classes hold the
 * fragment only weakly and skip their work once it is gone. startPractice is the way out: in test
 * mode it posts a TestListenStartEvent, otherwise it opens the practice screen and finishes this
 * activity.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TestListenStartEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.RotateImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class JingTingContentFragment extends Fragment implements OnClickListener {

	private ImageView playButton;
	RotateImageView rotateImage;
	SeekBar  audioSeekBar;
	TextView timeText;

	private TextView  englishTitleText;
	private TextView chineseTitleText;

	private TaskBean taskBean;
	private TaskDetails taskDetails;
	
	private EnumTaskType taskType;
	private String audioUrl = "";
	
	private TaskDetailDao taskDetailDao;

	/**
	 * isPlaying turns true the first time togglePlayback starts audio and false only on
	 * completion, so it stays true across pauses and later taps toggle rather than reload.
	 */
	boolean isPlaying;
	boolean isCompleted;
	boolean isStarting;

	int elapsedSeconds = 0;
	MediaPlayer mediaPlayer;

	private Timer timer;
	private TimerTask timerTask;
	private boolean fromTest;

	int currentSecond;
	/**
	 * TimerTickTask posts its time text through this handler, since the Timer runs on its own
	 * thread.
	 */
	Handler handler = new ContentProgressHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("task_jingting");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is stopped before the player is released and nulled, so no tick reads a
		// released player.
		cancelTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("task_jingting");
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_jingting_content, container, false);
		initViews(v);
		return v;
	}

	/**
	 * Holds the fragment weakly so the seek bar does not keep it alive. Seek bar units are
	 * milliseconds, because MediaPreparedListener sets the max to the audio duration.
	 */
	final static class SeekBarListener implements OnSeekBarChangeListener {

		final WeakReference<JingTingContentFragment> reference;
		SeekBarListener(JingTingContentFragment fragment) {
			this.reference = new WeakReference<JingTingContentFragment>(fragment);
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		/**
		 * Pausing and cancelling the timer while the thumb is dragged keeps the ticks from moving
		 * it under the user's finger.
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			JingTingContentFragment f = reference.get();
			if (f != null && f.isPlaying) {
				f.mediaPlayer.pause();
				f.rotateImage.pauseAnimation();
				f.updatePlayButton(false);
				f.cancelTimer();
			}
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			JingTingContentFragment f = reference.get();
			// Playback resumes only if it was playing; the thumb position is in milliseconds, so
			// it is passed straight to seekTo.
			if (f != null && f.isPlaying && f.mediaPlayer != null) {
				f.mediaPlayer.seekTo(seekBar.getProgress());
				f.startTimer();
				f.rotateImage.startAnimation();
				f.updatePlayButton(true);
				f.mediaPlayer.start();
			}

		}

	}

	final static class CompletionListener implements MediaPlayer.OnCompletionListener {

		private final WeakReference<JingTingContentFragment> reference;
		CompletionListener(JingTingContentFragment fragment) {
			this.reference = new WeakReference<JingTingContentFragment>(fragment);
		}

		public void onCompletion(MediaPlayer mediaPlayer) {
			JingTingContentFragment f = reference.get();
			if (f != null) {
				// On completion the label goes back to "00:00", its tag is cleared and isCompleted
				// is set.
				f.timeText.setText("00:00");
				f.timeText.setTag("");
				f.isPlaying = false;
				f.isCompleted = true;
				f.rotateImage.stopAnimation();
				f.updatePlayButton(false);
				f.cancelTimer();
			}

		}

	}
	final static class PreparedListener implements OnPreparedListener {
		
		private final WeakReference<JingTingContentFragment> reference;
		PreparedListener(JingTingContentFragment fragment) {
			this.reference = new WeakReference<JingTingContentFragment>(fragment);
		}
		
		/**
		 * Sets the seek bar range to the duration in milliseconds and shows the total time as
		 * mm:ss: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so "02:05"; 100 minutes or
		 * more prints three digits.
		 */
		public void onPrepared(MediaPlayer player) {
			JingTingContentFragment f = reference.get();
			if (f != null && player != null) {
				f.audioSeekBar.setMax(player.getDuration());
				int minutes = player.getDuration() / 60000;
				int second = player.getDuration() / 1000 % 60;
				StringBuilder timeBuilder = new StringBuilder();
				if (minutes < 10) {
					timeBuilder.append("0").append(minutes);
				} else {
					timeBuilder.append(minutes);
				}
				timeBuilder.append(":");
				if (second < 10) {
					timeBuilder.append("0").append(second);
				} else {
					timeBuilder.append(second);
				}
				f.timeText.setText(timeBuilder.toString());
				f.startPlayback();
				f.startTimer();
			}

		}
		
	}

	private void initViews(View view) {
		// Test mode comes from the fragment arguments; with no arguments it is false.
		Bundle bundle = getArguments();
		if(bundle != null)
			fromTest = bundle.getBoolean("is_from_test_key", false);
		
		((TextView)view.findViewById(R.id.navi_title_text)).setText(R.string.jingting_content_title);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		((Button)view.findViewById(R.id.start_practice_button)).setOnClickListener(this);
		
		taskDetailDao = new TaskDetailDao(getActivity());
		// Outside test mode the task and its type come from the activity intent; if no stored
		// details exist for this user and task, initViews returns before binding the player views
		// or creating the player.
		if(!fromTest) {
			taskType = (EnumTaskType)getActivity().getIntent().getSerializableExtra("task_key");
			taskBean = (TaskBean)getActivity().getIntent().getSerializableExtra("task_bean_key");
			if(taskBean != null) {
				LogUtil.logDebug("taskId:" + taskBean.task_id);
				taskDetails = taskDetailDao.getTaskDetail(""+UserInfo.getInstance(getActivity()).userId, taskBean.task_id);
				if(taskDetails == null){
				 	return;
				}
				
				// audioUrl stays "" when question_voice is missing.
				if(taskDetails.question_set_desc != null && taskDetails.question_set_desc.getString("question_voice") != null)
					audioUrl = taskDetails.question_set_desc.getString("question_voice");
			}
		}else{
			// In test mode nothing is loaded here, so audioUrl stays "" and the navigation bar is
			// hidden.
			view.findViewById(R.id.navigation_bar_container).setVisibility(View.GONE);
		}
				
		LogUtil.logInfo("音频地址："+audioUrl);
		
		playButton = (ImageView) view.findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		rotateImage = (RotateImageView) view.findViewById(R.id.iv_playImage);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		englishTitleText = (TextView) view.findViewById(R.id.tv_english_title);
		chineseTitleText = (TextView) view.findViewById(R.id.tv_chinese_title);
		if (taskDetails != null && taskDetails.question_set_desc != null) {
			// The Chinese title is shown only in test mode; the English title is set in both.
			if(fromTest) {
			    chineseTitleText.setVisibility(View.VISIBLE);
			    chineseTitleText.setText(taskDetails.question_set_desc.getString("question_title_cn"));
			}else{
				chineseTitleText.setVisibility(View.GONE);
			}
			englishTitleText.setText(taskDetails.question_set_desc.getString("question_title_en"));
			
		}
	
		audioSeekBar = (SeekBar) view.findViewById(R.id.audio_seek_bar);
		audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		// setupMediaPlayer attaches the first prepared and completion listeners; startPlayback
		// later replaces the prepared one.
		mediaPlayer = new MediaPlayer();
		setupMediaPlayer();
		
		// Test mode skips the intro prompts and goes straight to startPractice, which posts the
		// start event.
		if(fromTest)
			startPractice();
		else{
			// The flags are keyed by the task type name, so the "task_key" extra is needed here.
			// First visit: both flags are cleared and the intro dialog shows; second visit: only
			// the topic flag is cleared and the screen stays; later visits go straight to
			// practice.
			boolean firstShow = PrefsUtil.getBoolean(getActivity(), taskType.getTypeName(), true);
			boolean needShowTopic = PrefsUtil.getBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), true);
			if (firstShow) {
				PrefsUtil.putBoolean(getActivity(), taskType.getTypeName(), false);
				PrefsUtil.putBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), false);
				showPreDialog();
			}else if (needShowTopic) {
			    PrefsUtil.putBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), false);
			}else {
				startPractice();
			}
		}
	}

	private void startPractice(){
		// Any playing audio is paused and the timer stopped before the screen changes.
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			rotateImage.pauseAnimation();
			mediaPlayer.pause();
			updatePlayButton(false);
			cancelTimer();
		}
		
		if(fromTest) {
			EventTracker.onEvent(getActivity(), "task_readMiniTest_beginPractice");
			EventBus.getDefault().post(new TestListenStartEvent());
		}
		else{
			EventTracker.onEvent(getActivity(), "task_jingting_beginPractice");
		    // The practice screen receives the task bean, and this activity is finished so Back
		    // does not return here.
		    Intent intent =	BaseActivity.createIntent(getActivity(), R.layout.fragment_jingting_practice_main);
		    intent.putExtra("task_bean_key", taskBean);	
		    startActivity(intent);
		    getActivity().finish();
		}
	}

	private void setupMediaPlayer() {
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
	}

	private void showPreDialog() {
		if (taskType != null) {
			final PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
			String[] testList = getActivity().getResources().getStringArray(R.array.task_jingting_explain);
			dialog.setDataResources(R.drawable.task_jingting_pre_img, getString(R.string.task_jingting_title), 
					getString(R.string.task_jingting_tips, taskBean != null ? taskBean.need_time_in_min : 20));
			dialog.setList(testList);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			((Button)dialog.findViewById(R.id.btn_gogogo)).setOnClickListener(new PreDialogClickListener(this, dialog));
		}
	}
	
	static class PreDialogClickListener implements OnClickListener{
		final WeakReference<Dialog> reference;
		final WeakReference<JingTingContentFragment> contentFragmentWeakReference;
		public PreDialogClickListener(JingTingContentFragment jingTing, Dialog d){
			this.reference = new WeakReference<>(d);
			contentFragmentWeakReference = new WeakReference<>(jingTing);
		}

		@Override
		public void onClick(View v) {
			Dialog d = reference.get();
			JingTingContentFragment f = contentFragmentWeakReference.get();
			if(d != null) {
				d.dismiss();
			}
			if(f != null)
			    f.startPractice();
		}
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			goBack();
			break;
		case R.id.iv_play:
			if(fromTest)
				EventTracker.onEvent(getActivity(), "task_listenMiniTest_playOrPause");
			else
			EventTracker.onEvent(getActivity(), "task_jingting_playOrPause");
			// Before the first start the audio is loaded from scratch; after that, taps pause and
			// resume the same player.
			if (!isPlaying) {
				startPlayback();
			} else {
				togglePlayback();
			}
			break;
		case R.id.start_practice_button:
			startPractice();
			break;
		}
	}

	private void startPlayback() {
		try {
			if (!rotateImage.isRunning()) {
				rotateImage.startAnimation();
			}
			// The prepared listener is replaced after the load call, so the end of preparation
			// toggles playback on. Any failure is reported as a network error. The player is reset
			// first, since a source can be set only on an idle player (after the end, for one).
			mediaPlayer.reset();
			MediaFetcher.playAudio(getActivity(), audioUrl, mediaPlayer);
			mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}
	}

	static class MediaPreparedListener implements OnPreparedListener {
		final WeakReference<JingTingContentFragment> reference;

		MediaPreparedListener(JingTingContentFragment fragment) {
			this.reference = new WeakReference<JingTingContentFragment>(fragment);
		}

		public void onPrepared(MediaPlayer audio) {
			JingTingContentFragment f = reference.get();
			if (f != null) {
				f.audioSeekBar.setMax(audio.getDuration());
				f.togglePlayback();
			}
		}
	}

	final void togglePlayback() {
		// isStarting ends up false only when the player is currently playing, so a playing player
		// pauses and any other state starts playing.
		isStarting = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			isStarting = false;
		}
		updatePlayButton(isStarting);
		if (isStarting) {
			if (!rotateImage.isRunning()) {
				rotateImage.startAnimation();
			}
			mediaPlayer.start();
			isPlaying = true;
			startTimer();
		} else {
			rotateImage.pauseAnimation();
			mediaPlayer.pause();
			cancelTimer();
		}

	}

	private void updatePlayButton(boolean start) {
		if (start) {
			playButton.setImageResource(R.drawable.jingting_pause);
		} else {
			playButton.setImageResource(R.drawable.jingting_play);
		}
	}

	/**
	 * Does nothing for a timer or task that is already null, so it can run before every start and
	 * on every stop.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

	}

	/**
	 * Cancelling first keeps a single timer running; the first tick comes at once (delay 0), then
	 * one every 1000 ms.
	 */
	final void startTimer() {
		cancelTimer();

		timerTask = new TimerTickTask(JingTingContentFragment.this);
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	final static class TimerTickTask extends TimerTask {
		
		final WeakReference<JingTingContentFragment> reference;
		TimerTickTask(JingTingContentFragment fragment) {
			this.reference = new WeakReference<JingTingContentFragment>(fragment);
		}
		
		@Override
		public void run() {
			try {
				JingTingContentFragment f = reference.get();
				if (f != null) {
					// The current position is in milliseconds, the same unit as the seek bar
					// maximum set when the audio was prepared.
					f.audioSeekBar.setProgress(f.mediaPlayer.getCurrentPosition());
					int minutes = f.mediaPlayer.getCurrentPosition() / 60000;
					int second = f.mediaPlayer.getCurrentPosition() / 1000 % 60;
					StringBuilder timeBuilder = new StringBuilder();
					if (minutes < 10) {
						timeBuilder.append("0").append(minutes);
					} else {
						timeBuilder.append(minutes);
					}
					timeBuilder.append(":");
					if (second < 10) {
						timeBuilder.append("0").append(second);
					} else {
						timeBuilder.append(second);
					}
					final String time = timeBuilder.toString();
					// The label is changed through the handler instead of directly on the Timer
					// thread; any exception in the tick, such as a player that is already null, is
					// swallowed.
					f.handler.post(new Runnable() {
						public void run() {
							f.timeText.setText(time);
						}
					});
				}
			} catch (Exception e) {

			}

		}

	}
	
	/**
	 * Finishes the activity, then detaches every player listener before stopping and releasing, so
	 * no callback reaches the fragment afterwards.
	 */
	public void goBack() {
        if (getActivity() != null)
                getActivity().finish();
		LogUtil.logDebug("JingtingContent onBackPressed---");
        
	    	if(null!=mediaPlayer){
	    		mediaPlayer.setOnPreparedListener(null);
			    mediaPlayer.setOnCompletionListener(null);
			    mediaPlayer.setOnErrorListener(null);
			    mediaPlayer.setOnSeekCompleteListener(null);
			    mediaPlayer.stop();
			    mediaPlayer.release();
			    mediaPlayer = null;
	    }
	}
}
