/*
 * Plays one listening paragraph's audio and prefers a downloaded copy over the stream URL.
 * onCreate starts the download service and builds a MediaPlayer wired to the prepared, completion
 * and info listeners. onViewCreated reads the paragraph from the activity's intent, sets up the
 * views and looks up any finished download into localPath. startPlayback prepares the player
 * asynchronously. PlayerPreparedListener then calls togglePlayback, which starts playback and a
 * one-second Timer whose task posts to progressHandler to refresh the seek bar and time label. The
 * listener classes read and write this fragment's package fields, such as player, seekBar and
 * rotateImage.
 */
package com.velvora.toelfzj.biz.listening;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CustomDialog;
import com.velvora.toelfzj.views.RotateImageView;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListeningContentFragment extends Fragment {
	private static final String TAG = ListeningContentFragment.class.getSimpleName();

	Context context;
	MediaPlayer player;
	private TextView timeText;

	RotateImageView rotateImage;
	ImageView playButton;
	SeekBar seekBar;
	Button practiceButton;

	ProgressDialog progressDialog;
	
	/**
	 * isReady turns true in PlayerPreparedListener once the player is prepared.
	 */
	boolean isSeeking, isReady;
	boolean playing;
	boolean epoShown = false;
	/**
	 * checkDownloadedFile resets this to true and sets it to false when a finished download of
	 * this paragraph exists.
	 */
	private boolean streamOnline = true;

	private String paragraphId = "0";
	/**
	 * Null or empty means stream from the URL; otherwise it holds the save path of a finished
	 * download.
	 */
	private String localPath;
	private ParagraphBean paragraph;

	private Timer progressTimer;
	private TimerTask progressTask;

	private DownloadManager downloadManager;

	/**
	 * Both handlers are created with the fragment, so they use the looper of the thread that
	 * constructs it. ProgressHandler reads the player and updates views.
	 */
	Handler progressHandler = new ProgressHandler(this);
	Handler downloadHandler = new DownloadStateHandler(this);

	@Override
	public void onDestroy() {
		LogUtil.logDebug("ListeningContent destroy---");
		// Stopping the timer first ends new ticks. Any message already queued finds player null
		// and ProgressHandler ignores it.
		stopProgressTimer();
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Finishes the host activity, then clears the player's callbacks before stop and release so
	 * they do not run against a released player. Setting player to null makes the later onDestroy
	 * skip its own release.
	 */
	public void releasePlayer() {

		if (getActivity() != null) {
			getActivity().finish();
		}

		LogUtil.logDebug("ListeningContent onBackPressed---");

		if (player != null) {

			player.setOnPreparedListener(null);
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.setOnSeekCompleteListener(null);

			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Called right after the player is created in onCreate. The prepared listener is what starts
	 * playback after prepareAsync.
	 */
	private void bindPlayerListeners() {
		player.setOnPreparedListener(new PlayerPreparedListener(this));
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.setOnInfoListener(new PlayerInfoListener(this));
	}

	/**
	 * Position comes first: updateTimeText(180000, 30000) sets formatTime(30000) + "/" +
	 * formatTime(180000).
	 */
	final void updateTimeText(int duration, int position) {
		timeText.setText(StringUtils.formatTime(position) + "/" + StringUtils.formatTime(duration));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
						
		context = getActivity();
		
		// The service is started before getDownloadManager is asked for the manager that
		// checkDownloadedFile uses.
		startDownloadService();

		player = new MediaPlayer();
		bindPlayerListeners();

		/* 用于获取下载的音频文件信息 */
		downloadManager = DownloadService.getDownloadManager(getActivity());
	}
	
	private void startDownloadService() {
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.startService(intent);
	}
	
	@Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_listening_content, container, false);
    }
	
	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/* 设置头部 */
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));
		((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.listening_content_title);

		/* 收听内容 */
		Bundle argumentses = getActivity().getIntent().getExtras();
		// Extras come from the host activity's intent, not from fragment arguments. paragraphId is
		// passed on to the practice screen.
		paragraph = argumentses.getParcelable("paragraph");
		paragraphId = argumentses.getString("paragraphId");

		// Without a paragraph only the header is set up, and the play, seek and practice views
		// stay unbound.
		if (paragraph != null) {
            /* 是否显示 EPO */
			if ("1".equals(paragraph.is_epo)) {
				// The flag is cleared before the dialog opens, so the EPO dialog appears at most
				// once while that preference is kept, whichever EPO paragraph is opened first.
				if (PrefsUtil.getBoolean(context, "is_show_epo_dialog", true)) {
					PrefsUtil.putBoolean(context, "is_show_epo_dialog", false);
                    showEpoDialog();
                }
            }

			practiceButton = (Button) view.findViewById(R.id.start_practice_button);
			practiceButton.setOnClickListener(new StartExerciseClickListener(this));

			seekBar = (SeekBar) view.findViewById(R.id.audio_seek_bar);
			seekBar.setOnSeekBarChangeListener(new ContentSeekBarListener(this));

			timeText = ((TextView) view.findViewById(R.id.tv_time));
			// Shows zero over zero until the progress handler fills in real values.
			updateTimeText(0, 0);

			TextView titleCn = ((TextView) view.findViewById(R.id.tv_chinese_title));
			TextView titleEn = ((TextView) view.findViewById(R.id.tv_english_title));
			if(getActivity() != null) {
				// For that package name the English title view is hidden and paragraphTitle goes
				// into the Chinese title view instead.
				if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
					titleEn.setVisibility(View.GONE);
					titleCn.setText(paragraph.paragraphTitle);
				} else {
					titleEn.setVisibility(View.VISIBLE);
					titleEn.setText(paragraph.paragraphTitle);
					titleCn.setText(paragraph.paragraphTitleCn);
				}
			}

			playButton = (ImageView) view.findViewById(R.id.iv_play);
			rotateImage = (RotateImageView) view.findViewById(R.id.iv_playImage);
			playButton.setOnClickListener(new PlayToggleClickListener(this));
			// Starts with the play icon because nothing plays until preparation finishes.
			updatePlayIcon(false);

            /* 检查是否下载过 */
			checkDownloadedFile();
		}
	}

	/**
	 * Uses the local file when localPath is set, otherwise the stream URL. With a stream, the play
	 * button is disabled until PlayerPreparedListener enables it again. prepareAsync returns at
	 * once and playback begins in the prepared callback. An IOException from setDataSource shows a
	 * network-error toast.
	 */
	final void startPlayback() {
		if (getActivity() != null || !TextUtils.isEmpty(paragraph.paragraphAudioUrl)) {
			try {
				System.out.println("path:" + paragraph.paragraphAudioUrl);
                /* 开始旋转动画 */
				if (!rotateImage.isRunning()) {
					rotateImage.startAnimation();
				}
                /* 优先使用本地的音频文件 */
				if (TextUtils.isEmpty(localPath)) {
					player.setDataSource(paragraph.paragraphAudioUrl);
					playButton.setEnabled(false);
					player.prepareAsync();
				} else {
					player.setDataSource(localPath);
					player.prepareAsync();
				}
			} catch (IOException e) {
				ToastUtils.showToast(getActivity(), R.string.network_error);
			}
		}
	}

	/**
	 * Decides from the player's actual state, not the old playing value. If the player is playing
	 * it pauses, halts the animation and stops the timer; otherwise it starts the player, the
	 * animation and the progress timer. The icon is set from the new state first.
	 */
	final void togglePlayback() {
		playing = true;
		if (player != null && player.isPlaying()) {
			playing = false;
		}

		updatePlayIcon(playing);
		
		if (playing) {
			EventTracker.onEvent(context, "listenContent_startPlay");
			if(streamOnline && paragraph != null) {
			}
			if (!rotateImage.isRunning()) {
				rotateImage.startAnimation();
			}

			player.start();
			startProgressTimer();
		} else {
			player.pause();
			rotateImage.pauseAnimation();
			stopProgressTimer();
		}
	}

	/**
	 * Both references are nulled, so a second call does nothing and startProgressTimer can build
	 * fresh ones.
	 */
	final void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	final void startProgressTimer() {
		// Cancelling first keeps at most one timer running. A cancelled Timer cannot be scheduled
		// again, so a new one is made each time.
		stopProgressTimer();
		progressTask = new ProgressTimerTask(this);
		progressTimer = new Timer();
		// Zero delay, then every 1000 ms, so the seek bar updates right away and once a second
		// after that.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	private void updatePlayIcon(boolean isPlaying) {
		Drawable drawable = isPlaying ?
			getResources().getDrawable(R.drawable.jingting_pause) :
			getResources().getDrawable(R.drawable.jingting_play);
		playButton.setImageDrawable(drawable);
	}

    @Override
    public void onResume() {
        super.onResume();
		MobclickAgent.onPageStart("learning_listening_page"); //统计页面
		MobclickAgent.onResume(context);          //统计时长
		if (getActivity() != null) {
			// One-shot flag read here: it is reset before finish so a later resume does not close
			// the screen again.
			if (PrefsUtil.getBoolean(getActivity(), "needFinish", false)) {
				PrefsUtil.putBoolean(getActivity(), "needFinish", false);
				getActivity().finish();
			}
		}
    }

    @Override
    public void onPause() {
		super.onPause();
    	MobclickAgent.onPageEnd("learning_listening_page");
		MobclickAgent.onPause(context);
    }

	/**
	 * Pauses any playback together with its icon, animation and timer, then opens the practice
	 * screen for paragraphId with request code 10000. isAdded guards startActivityForResult, which
	 * needs an attached fragment.
	 */
	final void openPractice() {
		if (player != null && player.isPlaying()) {
			player.pause();

			updatePlayIcon(false);
			if (rotateImage.isRunning()) {
				rotateImage.pauseAnimation();
			}

			stopProgressTimer();
		}

		if (isAdded()) {
			Intent intent = BaseActivity.createIntent(context, R.layout.fragment_exam_listening_practice);
			Bundle bundle = new Bundle();
			bundle.putString("paragraphId", paragraphId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10000 matches openPractice. A RESULT_OK from practice closes this screen as well.
		if (requestCode == 10000) {
			if (resultCode == Activity.RESULT_OK) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}
	}

	/**
	 * 根据下载列表,检查该篇文章是否已经下载,如果已下载,则使用本地文件。
	 */
	final void checkDownloadedFile() {
		// localPath and streamOnline are reset first, so a download no longer in the list falls
		// back to streaming. Only a download in SUCCESS state counts; a partial one leaves the URL
		// in use. This runs from onViewCreated and again from DownloadStateHandler.
		if (paragraph != null && downloadManager != null) {
			localPath = "";
			streamOnline = true;
			List<DownloadInfo> downloadlist = downloadManager.getDownloadList();
			/* 根据段落id确定本地文件信息*/
			DownloadInfo downloadInfo = QuestionUtils.findDownloadByParagraphId(paragraph.paragraphId, downloadlist);
			/* 在线音频的本地文件存在 */
			if (downloadInfo != null && downloadInfo.getState() == HttpHandler.State.SUCCESS) {
				LogUtil.logDebug("已经下载过了");
				localPath = downloadInfo.getFileSavePath();
				streamOnline = false;
			}
		}
	}

    /**
     * epo弹窗
     */
    private void showEpoDialog() {
        CustomDialog dialog = new CustomDialog(context, R.layout.layout_epo_synopsis_dialog, R.style.customDialog);
        // Touching outside closes the dialog as well as the confirm button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final ImageView epoTopShade = (ImageView) dialog.findViewById(R.id.shade_top);
        final ImageView epoBottomShade = (ImageView) dialog.findViewById(R.id.shade_bottom);
        ScrollView epoSynopsis = (ScrollView) dialog.findViewById(R.id.sv_content);

        // The touch listener toggles the top and bottom shades as the synopsis scrolls.
        epoSynopsis.setOnTouchListener(new EpoTouchListener(this, epoSynopsis, epoTopShade, epoBottomShade));

        //知道了
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new EpoConfirmListener(this, dialog));
    }
}
