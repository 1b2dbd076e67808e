/*
 * Shows a full-screen popup that records a spoken answer, plays it back and uploads it. The first
 * record click starts the countdown timer `count`, a VoiceRecorder and a polling thread, whose
 * amplitude readings reach setDialogImage through recordHandler. A second click, or the timer
 * running out, calls answerFinish, which stops recording, shows send and cancel, and rebinds the
 * record button to playback through playRecorder. Send uploads via uploadVoices only when at least
 * 30 seconds were recorded, and a success reply dismisses the window and calls OnBtnClickListener.
 * showShareWindow must run before any click, because it inflates every view the other methods
 * touch.
 */
package com.velvora.toelfzj.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.config.FrameworkConfig;
import com.velvora.toelfzj.Models.UploadParams;
import com.velvora.toelfzj.Models.UploadPhotoData;
import com.velvora.toelfzj.Models.UploadPhotoResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.UploadOneFileRequest;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.VoiceRecorder;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 弹框 点击录音、上传录音
 */

public class StartRecordPopupWindow extends PopupWindow implements OnClickListener{
	ImageButton recordBtn;
	TextView recordTxt;
	private Button sendBtn,cancelBtn;
	OnBtnClickListener mBtnClickListener;
    VoiceRecorder mAudioRecorder;
    private Thread mRecordThread;

    private ImageView recordVolume;
    private ImageView recordVolumeRight;
    /**
     * Static, so every new window replaces it with a fresh timestamp name; getOldFile builds the
     * path of the file to play and upload from it.
     */
    private static String RECORD_FILENAME = "record001";
    private String lesson_id;

	/**
	 * Read by the polling thread as its loop condition, so setting it to RECORD_OFF from the UI
	 * thread is what ends that loop.
	 */
	int recordState = RECORD_OFF;
	/**
	 * Static and shared by all instances: each constructor with a non-empty taskName overwrites
	 * it, and an empty taskName keeps whatever value the last window left.
	 */
	static int MAX_RECORD_TIME = 46; // 最大录音时间
    private static final int RECORD_OFF = 0; // 不在录音
    private static final int RECORD_ON = 1; // 正在录音

    Context context;

    private String taskName;
    private String questionId;
    // 录音点击进入自己等入口
    private int entry;
    /**
     * Playback countdown, rebuilt by countTimer() on each playback and cancelled on pause, cancel
     * or a rejected send.
     */
    CountDownTimer  countTimer;
    ProgressDialog mProgressDialog ;

    /**
     * entry selects the analytics event names and the upload URL and type; the callback is invoked
     * only after a successful upload.
     */
    public StartRecordPopupWindow(Context context, int entry,String taskName, String questionId, OnBtnClickListener btnClickListener) {
       this.context = context;
       mBtnClickListener = btnClickListener;
       this.taskName = taskName;
        this.questionId = questionId;
        this.entry = entry;
        RECORD_FILENAME = getRecordFileName();

        LogUtil.logDebugWithTag("summer",taskName);

        // Tasks "S1", "S2", "1" and "2" (after trimming) get a 46-second limit and any other
        // non-empty name gets 61; these values also decide the 30-second upload check and the
        // answerFinish rounding.
        if(!TextUtils.isEmpty(taskName)){
            if("S1".equals(taskName.trim()) || "S2".equals(taskName.trim())||"1".equals(taskName.trim())||"2".equals(taskName.trim())){
                MAX_RECORD_TIME = 46;
            }else{
                MAX_RECORD_TIME = 61;
            }
        }

        mProgressDialog = DialogUtils.createLoadingDialog(context);

        mMediaPlayer = new MediaPlayer();

        // Built after MAX_RECORD_TIME is set, so its length is this window's limit, e.g. 46 000 ms
        // with a tick every second.
        count = new CountDownTimer(MAX_RECORD_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds; 45800 ms left gives 45 ("00:45"), 7300 ms gives 7 ("00:07").
                int seconds = (int) (millisUntilFinished / 1000);
                // Stores the seconds remaining, not elapsed; answerFinish and the send check turn
                // this back into a recorded length.
                recodeTime = seconds;
                if(seconds < 10){
                    recordTxt.setText("00:0" + seconds);
                }else{
                    recordTxt.setText("00:" + seconds);
                }

            }

            // Reaching the limit ends recording as a manual stop would, but it leaves isRecord
            // false.
            @Override
            public void onFinish() {
                recordTxt.setText("00:00");
                recordState = RECORD_OFF;
                answerFinish();
            }
        };

    }

    public void setLessonId(String lessonId){
        this.lesson_id = lessonId;
    }


    /**
     * Only the record button gets a listener here; send and cancel are wired in answerFinish, so
     * they react only after a recording has stopped.
     */
    public void showShareWindow() {
        View v = LayoutInflater.from(context).inflate(R.layout.start_record_window, null);
        recordTxt = (TextView) v.findViewById(R.id.answer_time);
        recordBtn = (ImageButton) v.findViewById(R.id.record_btn);
        recordVolume = (ImageView) v.findViewById(R.id.record_volume);
        recordVolumeRight = (ImageView) v.findViewById(R.id.right_volume);

        sendBtn = (Button) v.findViewById(R.id.send_btn);
        cancelBtn = (Button) v.findViewById(R.id.cancel_btn);

        recordBtn.setOnClickListener(this);
        // A tap on the root view, which includes the translucent backdrop, can close the window
        // only while isDismiss is true.
        idDisMiss(v);
        this.setContentView(v);
        // 设置宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置可点击
        this.setFocusable(true);
        // 设置可点击外部关闭
        this.setOutsideTouchable(true);

        // 设置半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // The animation is attached before the window is shown, so it plays when the view is first
        // drawn.
        v.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        if(null != context){
            // The package named here gets its own send and cancel button backgrounds; every other
            // package uses the default pair.
            if("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(context))){
                cancelBtn.setBackgroundResource(R.drawable.record_cancel_en_bg);
                sendBtn.setBackgroundResource(R.drawable.record_send_en_bg);
            }else{
                cancelBtn.setBackgroundResource(R.drawable.record_click_bg);
                sendBtn.setBackgroundResource(R.drawable.record_click_bg2);
            }
        }

    }

    /**
     * isDismiss is false while recording and after answerFinish, so a stray background tap then
     * cannot throw away an answer; cancel and a rejected send set it back to true.
     */
    public void idDisMiss(View v){
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isShowing()==true){
                    if(isDismiss){
                        dismiss();
                    }

                }
            }
        });
    }


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the window, and setDialogImage touches views there rather than on the polling
     * thread.
     */
    public Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            setDialogImage();
        }
    };

    /**
     * Written by both the count timer's ticks and the polling thread, and read by answerFinish as
     * the seconds left when recording stopped.
     */
    int recodeTime = 0;
    double voiceValue = 0.0;
    /**
     * Samples the recorder's peak amplitude about every 150 ms while recording and asks the
     * handler to redraw the volume images; the what value 1 is ignored by the handler.
     */
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            recodeTime = 0;
            // The loop ends once recordState leaves RECORD_ON, set by a second click, the timer's
            // onFinish or the limit check just below.
            while (recordState == RECORD_ON) {
                if (recodeTime > StartRecordPopupWindow.MAX_RECORD_TIME && StartRecordPopupWindow.MAX_RECORD_TIME != 0) {
                    recordState = RECORD_OFF;
                }
                try {
                    Thread.sleep(150);
                    // mAudioRecorder is assigned before this thread starts, so the first sample
                    // already reads from the new recorder.
                    voiceValue = mAudioRecorder.getMaxAmplitude();
                    recordHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Toggle for the record button's first role: true means the next click starts recording and
     * false means it stops.
     */
    private boolean isRecord = true;
    /**
     * Toggle for the playback listener installed by answerFinish: true means the next click plays
     * and false means it pauses.
     */
    boolean isPlay = true;
    private CountDownTimer count;//判断录音时间

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
       // Record, send and cancel all use this listener; after answerFinish the record button is
       // bound to a separate playback listener until send or cancel binds it back here.
       switch (v.getId()) {
            case R.id.record_btn:
                // Entries 4 and 5 log the same event name; any other value, such as 2 or 7, logs
                // no event.
                if(1 == entry){
                    EventTracker.onEvent(context,"speak_column_recordBtn");
                }else if(3 == entry){
                    EventTracker.onEvent(context,"speak_gre_recordBtn");
                }else  if(4 == entry){
                    EventTracker.onEvent(context,"speak_tpo_recordBtn");
                }else  if(5 == entry){
                    EventTracker.onEvent(context,"speak_tpo_recordBtn");
                }else  if(6 == entry){
                    EventTracker.onEvent(context,"gre_index_recordBtn");//GRE学习页点击开始录音事件
                }
                // Clearing isDismiss before recording keeps a background tap from closing the
                // window mid-answer.
                isDismiss=false;
                if(isRecord){
                    isRecord = false;
                    count.start();
                    recordState = RECORD_ON;
                        try {
                            mAudioRecorder = new VoiceRecorder(RECORD_FILENAME);
                            mAudioRecorder.startRecording();
                            recordBtn.setImageResource(R.drawable.btn_zanting);
                            recordVolume.setVisibility(View.VISIBLE);
                            recordVolumeRight.setVisibility(View.VISIBLE);

                            recordTimethread();
                        } catch (Exception e) {
                            LogUtil.logException(e);
                            count.cancel();
                            recordState = RECORD_OFF;
                            isRecord = true;
                            isDismiss = true;
                        }
                }else{
                        isRecord = true;
                        count.cancel();
                        recordState = RECORD_OFF;
                       answerFinish();
                }
                break;
           case R.id.send_btn:
               if(1 == entry){
                   EventTracker.onEvent(context,"speak_column_uploadBtn");
               }else if(3 == entry){
                   EventTracker.onEvent(context,"speak_gre_uploadBtn");
               }else  if(4 == entry){
                   EventTracker.onEvent(context,"speak_tpo_uploadBtn");
               }else  if(5 == entry){
                   EventTracker.onEvent(context,"speak_tpo_uploadBtn");
               }else  if(6 == entry){
                   EventTracker.onEvent(context,"gre_index_uploadBtn");//GRE学习页点击上传录音事件
               }

               // A playing player is stopped, released and replaced before upload, because a
               // released player cannot be used again.
               if (mMediaPlayer.isPlaying()) {
                   mMediaPlayer.stop();
                   mMediaPlayer.release();
                   mMediaPlayer = new MediaPlayer();
                   isPlay = true;
               }

               // auditionTime holds the seconds left when recording stopped: with a 61-second
               // limit and 25 left this gives 36, which passes; with 46 and 20 left it gives 26,
               // which is rejected.
               int recordedSeconds = MAX_RECORD_TIME - auditionTime;
               if(recordedSeconds >= 30 && auditionTime != 0){ // 录音时长至少30秒
                   if (mProgressDialog != null) {
                       mProgressDialog.show();
                   }
                   // Entries 4, 5 and 7 take the tpospeak path, though entry 7 replaces the whole
                   // URL inside uploadVoices.
                   if(4 == entry || 5 == entry || 7 == entry){
                       // The name sent to the server is a fresh timestamp from this moment, while
                       // the bytes uploaded come from the file named by RECORD_FILENAME.
                       uploadVoices("/tpospeak/voices", questionId, getRecordFileName(), recordedSeconds);// 上传录音文件
                   }else{
                       uploadVoices("/toeflpractice/voices", questionId, getRecordFileName(), recordedSeconds);// 上传录音文件
                   }


               }else{
                   isDismiss = true;
                   Toast.makeText(context, R.string.answer_time, Toast.LENGTH_SHORT).show();
                   if(countTimer != null){
                       countTimer.cancel();
                   }

                   if(isShowing()==true){
                       recordBtn.setImageResource(R.drawable.luyin);
                       // If the player is not in a state that allows pause it throws; a new player
                       // is then built so playback still works.
                       try {
                           mMediaPlayer.pause();
                       }catch (IllegalStateException e){
                           mMediaPlayer = null;
                           mMediaPlayer = new MediaPlayer();
                       }
                       // Rebinding this listener replaces the playback listener set in
                       // answerFinish, so the next record click goes to the recording branch
                       // again.
                       recordBtn.setOnClickListener(this);
                       sendBtn.setVisibility(View.GONE);
                       cancelBtn.setVisibility(View.GONE);
                       recordVolume.setVisibility(View.VISIBLE);
                       recordVolumeRight.setVisibility(View.VISIBLE);
                       recordTxt.setText(R.string.click_record);
                   }
               }

               break;
           // Drops the answer without uploading and restores the start state; isRecord is reset so
           // the next record click starts recording.
           case R.id.cancel_btn:
               isDismiss = true;
               isRecord = true;
               if(countTimer != null){
                   countTimer.cancel();
               }

               if(isShowing()==true){
                   recordBtn.setImageResource(R.drawable.luyin);
                   mMediaPlayer.pause();
                   recordBtn.setOnClickListener(this);
                   sendBtn.setVisibility(View.GONE);
                   cancelBtn.setVisibility(View.GONE);
                   recordVolume.setVisibility(View.VISIBLE);
                   recordVolumeRight.setVisibility(View.VISIBLE);
                   recordTxt.setText(R.string.click_record);
               }
               break;
            default:
                break;
       }

    }

    // 取得老文件
    File getOldFile() {
        // Looks under external storage at WifiChat/voiceRecord/<RECORD_FILENAME>.amr and returns
        // null when nothing is there; playRecorder and uploadVoices both treat null as no
        // recording.
        File file = new File(Environment.getExternalStorageDirectory(),
                "WifiChat/voiceRecord/" + RECORD_FILENAME + ".amr");
        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    void recordTimethread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * Maps the last amplitude to one of six images per side, e.g. 1500 selects level 2 and 15000
     * selects level 5; a value exactly on a boundary such as 600 or 1400 matches no branch and
     * leaves the image as it was.
     */
    void setDialogImage() {
        if (voiceValue < 600.0) {
            recordVolume.setImageResource(R.drawable.zuoyinliang0);
        } else if (voiceValue > 600.0 && voiceValue < 1400) {
            recordVolume.setImageResource(R.drawable.zuoyinliang1);
        } else if (voiceValue > 1400.0 && voiceValue < 2000) {
            recordVolume.setImageResource(R.drawable.zuoyinliang2);
        } else if (voiceValue > 2000.0 && voiceValue < 6000) {
            recordVolume.setImageResource(R.drawable.zuoyinliang3);
        } else if (voiceValue > 6000.0 && voiceValue < 12000) {
            recordVolume.setImageResource(R.drawable.zuoyinliang4);
        } else if (voiceValue > 12000) {
            recordVolume.setImageResource(R.drawable.zuoyinliang5);
        }

        if (voiceValue < 600.0) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang0);
        } else if (voiceValue > 600.0 && voiceValue < 1400) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang1);
        } else if (voiceValue > 1400.0 && voiceValue < 2000) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang2);
        } else if (voiceValue > 2000.0 && voiceValue < 6000) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang3);
        } else if (voiceValue > 6000.0 && voiceValue < 12000) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang4);
        } else if (voiceValue > 12000) {
            recordVolumeRight.setImageResource(R.drawable.youyinliang5);
        }
    }

    /**
     * Gates background-tap dismissal in idDisMiss.
     */
    boolean isDismiss = true;
    /**
     * Seconds remaining on the recording timer when recording stopped; send and countTimer derive
     * the recorded length as MAX_RECORD_TIME minus this.
     */
    private int auditionTime=0;

    /**
     * 录音结束调用该方法，替换录音button的监听事件为：试听录音
     */
    public void answerFinish() {
        // Runs on both the manual stop and the timer's onFinish, so it must cope with either order
        // of timer and click events.
        isDismiss = false;
        auditionTime = recodeTime;
        // Turns the seconds left into the elapsed time shown: with a 46-second limit and 30 left
        // the label reads 46 - 30 - 1 = 15, i.e. "00:15".
        int timecountdown = StartRecordPopupWindow.MAX_RECORD_TIME - auditionTime - 1;

        // 44 and 59 are the results when one second was left under the 46- and 61-second limits,
        // and they are raised to 45 and 60.
        if (timecountdown == 44) {
            timecountdown = 45;
        } else if (timecountdown == 59) {
            timecountdown = 60;
        }

        if (timecountdown < 10) {
            recordTxt.setText("00:0" + timecountdown);
        } else {
            recordTxt.setText("00:" + timecountdown);
        }
        recordVolume.setVisibility(View.GONE);
        recordVolumeRight.setVisibility(View.GONE);
        recordBtn.setImageResource(R.drawable.btn_start);
        sendBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);

        // Both are null when recording never started, and then the recorder is not stopped and no
        // playback, send or cancel listener is installed.
        if (mRecordThread!=null&&mAudioRecorder!=null){
            try {
                mAudioRecorder.stopRecording();
                mRecordThread.interrupt();
                voiceValue = 0.0;
                // From here the record button plays and pauses the saved file instead of recording
                // again.
                recordBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isPlay){
                            isPlay = false;
                            playRecorder(getOldFile());
                        }else{
                            isPlay = true;
                            if(null != recordBtn){
                                recordBtn.setImageResource(R.drawable.btn_start);
                            }

                            if(countTimer != null){
                                countTimer.cancel();
                            }
                            if(mMediaPlayer!=null){
                                mMediaPlayer.pause();
                            }

                        }
                    }
                });
                // Send and cancel receive clicks only after this point, because showShareWindow
                // registers only the record button.
                sendBtn.setOnClickListener(this);
                cancelBtn.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The quoted amr is literal text, followed by the date and the time to the second, so two
     * calls within the same second return the same name.
     */
    public static String getRecordFileName() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat spf = new SimpleDateFormat("'amr'_yyyyMMdd_HHmmss");
        return spf.format(date);
    }

    public MediaPlayer mMediaPlayer = null;

    /**
     * A null file shows the no-file toast; player errors are only printed, so a failed play leaves
     * the button and label unchanged.
     */
    final void playRecorder(File file) {
        try {
           mMediaPlayer.reset();
            if (file != null) {

                mMediaPlayer.setDataSource(file.getPath());
                mMediaPlayer.prepare();
                // The playback countdown is rebuilt each time, so it uses the current
                // auditionTime.
                countTimer();
                countTimer.start();
                mMediaPlayer.start();
                recordBtn.setImageResource(R.drawable.btn_zanting);
                // On completion the player is only paused, not reset, so the next play click
                // resets it in this method before loading the file again.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mMediaPlayer.pause();
                        recordBtn.setImageResource(R.drawable.btn_start);
                    }
                });
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.prepare();
            } else {
                ToastUtils.showToast(context, R.string.no_file);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 试听时的倒计时
    public void countTimer(){
        // Counts down over the recorded length, e.g. 46 - 30 = 16 seconds when 30 were left on the
        // recording timer.
        int time = StartRecordPopupWindow.MAX_RECORD_TIME - auditionTime;
        countTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                // Below 11 the label shows one less than the whole seconds, so 10 becomes "00:09"
                // and 5 becomes "00:04", while 11 still shows "00:11".
                if(seconds <11){
                    recordTxt.setText("00:0" + (seconds - 1));
                }else{
                    recordTxt.setText("00:" + seconds);
                }
            }
            @Override
            public void onFinish() {
            }
        };

    };

    /**
     * path is appended to ServerConfig.easyApiUrl except for entry 7; voiceLength is sent as text;
     * fileName gets ".amr" appended.
     */
    private void uploadVoices(String path, String questionId, String fileName, final int voiceLength) {// 上传录音文件

        UploadParams params = new UploadParams();
        // Entry 7 posts to the framework host and ignores path.
        if(entry == 7){
            params.setPostUrl(FrameworkConfig.apiHost + FrameworkConfig.voiceUploadPath);
        }else{
            params.setPostUrl(ServerConfig.easyApiUrl + path);
        }
        params.setCid(PushManager.getInstance().getClientid(context));
        params.setCookie(UserInfo.getInstance(context).requestCookieKey());
        params.setFormDataName("voice");
        params.setQuestionId(questionId);
        params.setVoiceLength(""+ voiceLength);
        params.lesson_id =lesson_id;
        params.setFileName(fileName + ".amr");

        // Upload type is "1" for entry 1, "2" for entry 7 and "0" for every other entry.
        if(1 == entry){
            params.setType("1");
        }else if(7 ==entry){
            params.setType("2");
        }else{
            params.setType("0");
        }

        // The request runs only when the recording exists on disk.
        File oldFile = getOldFile();
        String voicePath = oldFile != null ? oldFile.getPath() : null;
        if (voicePath != null) {
            params.setUploadFile(new File(voicePath));
            UploadOneFileRequest task = new UploadOneFileRequest(context);
            // Runs asynchronously; the listener below handles the reply, closing the progress
            // dialog on both success and failure.
            task.execute(params);
            task.setOnCompleteListener(new UploadOneFileRequest.OnCompleteListener() {
                @Override
                public void onFail(Exception e) {
                    LogUtil.logException(e);
                    ToastUtils.showToast(context, R.string.network_error);
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                    }
                }

                @Override
                public void onComplete(String jsonString) {
                    LogUtil.logDebug(jsonString);
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                    }

                    try {
                        // The body is parsed with fastjson; a null response or null data leaves
                        // the window open with no message.
                        UploadPhotoResponse result = JSON.parseObject(jsonString, UploadPhotoResponse.class);
                        if (result != null) {
                            UploadPhotoData data = result.getData();
                            if (data != null) {
                                // Only status "1" counts as success, which closes the window and
                                // notifies the caller; any other status shows the server's
                                // message.
                                if ("1".equals(data.getStatus())) {
                                    if (isShowing() == true) {
                                        dismiss();
                                    }
                                    ToastUtils.showToast(context, R.string.profile_upload_success);

                                    mBtnClickListener.onBtnClick();
                                } else {
                                    ToastUtils.showToast(context, data.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logDebug("json数据异常");
                        LogUtil.logException(e);
                    }
                }
            });
        } else {
            // With no file on disk the user sees the network error toast.
            ToastUtils.showToast(context, R.string.network_error);
        }
    }

    /**
     * Called once per successful upload, after the window has been dismissed.
     */
    public interface OnBtnClickListener{
		public void onBtnClick();
	}



}
