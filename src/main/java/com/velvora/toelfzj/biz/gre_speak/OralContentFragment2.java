/*
 * Shows one speaking question as a pager page: the question, optional passage text and an audio
 * player with a seek bar and an mm:ss clock. Arguments stored by newInstance are read in
 * onCreateView, and bindViews picks which parts are visible from the question type and task
 * number. One MediaPlayer is shared by playback, seeking and visibility changes. The needsRestart
 * flag decides whether the next play loads a new source or resumes, and leaving the page recreates
 * the player and sets the flag again. While audio plays, a one-second timer drives progress
 * updates, and a broadcast receiver registered in onCreate and unregistered in onDestroy listens
 * for the "isOpen" action.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.config.ApiConfig;
import com.velvora.toelfzj.Models.TpoSpeakBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.Md5Util;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class OralContentFragment2 extends Fragment implements MediaPlayer.OnSeekCompleteListener,SeekBar.OnSeekBarChangeListener{

    private TextView taskNum, taskTime, taskUse, taskName;
    SeekBar seekBar;
    ImageButton playButton;
    private TextView passage;
    /**
     * Created in onCreate and replaced with a fresh instance when the page is hidden, when it is
     * shown with content loaded, or when a playback or seek call throws.
     */
    MediaPlayer mediaPlayer;

    private int position;
    private LinearLayout playLayout;
    ScrollView scrollView;
    TpoSpeakBean content;
    private TextView playTime;
    private final String openAction = "isOpen";
    /**
     * Read from preferences in onCreate. When true the passage scroll view is 200dp tall, and when
     * false it is 100dp.
     */
    boolean viewPagerShow;
    TextView mediaToggle;
    private LinearLayout viewPagerLayout;
    private String greName;
    /**
     * Value 7 makes togglePlayback fetch the audio through requestAudioUrl and wraps the passage
     * in a paragraph tag.
     */
    private int entry;
    private String recordNum;
    /**
     * True until the current player has been given a data source. While it is set, togglePlayback
     * loads audio; once it is cleared, togglePlayback only resumes.
     */
    private boolean needsRestart = true;
    TextView question;
    private ImageView previousPage,nextPage;
    private TextView pagesNum;
    /**
     * Total audio length in milliseconds; onProgressChanged subtracts the seek position from it to
     * show the time remaining.
     */
    int duration;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Packs every value into the argument bundle so the pager can recreate the page. allPage is
     * the page count used for the counter and for arrow visibility.
     */
    public static Fragment newInstance(int position, int allPage, TpoSpeakBean content, String greName, String recordNum,int entry){
        OralContentFragment2 fragment = new OralContentFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("allPage",allPage);
        bundle.putSerializable("content", content);
        bundle.putString("greName",greName);
        bundle.putString("recordNum",recordNum);
        bundle.putInt("entry",entry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference is read here, before bindViews uses it. The receiver is registered while
        // getActivity is non-null, and openReceiver is already set because field initializers run
        // at construction.
        super.onCreate(null);
        viewPagerShow = PrefsUtil.getBoolean(getActivity(),"viewpagerShow",false);
        registerOpenReceiver();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The player is released and the progress timer
        // cancelled so no tick outlives the page.
        getActivity().unregisterReceiver(openReceiver);
        mediaPlayer.release();
        if(timer!=null)
            stopTimer();
    }

    /**
     * The pager can call this before onCreate and before the views exist, hence the null checks on
     * the player and on the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            // Hiding the page discards the loaded source, so the next play must load the audio
            // again instead of resuming.
            needsRestart = true;
            if(timer!=null)
                stopTimer();
            if(playTime!=null&&seekBar!=null&&playButton!=null){
                updateTime(0);
                seekBar.setProgress(0);
                playButton.setImageResource(R.drawable.speak_audio_start);
            }

            if(mediaPlayer!=null){
                mediaPlayer.release();
                mediaPlayer=null;
                // A released player cannot be reused, so a new idle one is made ready for
                // setDataSource.
                mediaPlayer = new MediaPlayer();

            }

        }else{
            // content is set only in onCreateView, so this swaps the player only for a page whose
            // view has been built; needsRestart is left as it was.
            if(mediaPlayer!=null&&content!=null){
                mediaPlayer.release();
                mediaPlayer=null;
                mediaPlayer = new MediaPlayer();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oral_subject2, null);
        question = (TextView) view.findViewById(R.id.question);
        // Arguments are read before bindViews because bindViews needs content, position and entry.
        content = (TpoSpeakBean) getArguments().getSerializable("content");
        position = getArguments().getInt("position");
        greName = getArguments().getString("greName");
        recordNum = getArguments().getString("recordNum");
        entry = getArguments().getInt("entry");
        bindViews(view);
        if (question != null) {
            if (content != null && content.getQuestion() != null) {
                question.setText(Html.fromHtml(content.getQuestion()));
            }
        }
        if (passage != null) {
            if (content != null && content.getPassage() != null) {
                // Entry 7 passages are wrapped in a paragraph element before HTML parsing.
                if(entry==7){
                    passage.setText(Html.fromHtml("<p>"+content.getPassage()+"</p>"));
                }else{
                passage.setText(Html.fromHtml(content.getPassage()));
                }
            }
        }
       // pagesNum is bound inside bindViews, so this line must come after that call; position 2 of
       // 5 pages shows "3/5".
       pagesNum.setText((position+1)+"/"+getArguments().getInt("allPage"));
        viewPagerLayout.setOnClickListener(new OralFragment2OpenClickListener(this));
        seekBar.setOnSeekBarChangeListener(this);
        // Starts the clock at "00:00".
        updateTime(0);
        return view;
    }

    /**
     * 加载音频
     * @param path 音频地址
     */
    void loadAudio(String path){
        // Disables the button and shows the buffering spinner and media_toggle before the
        // asynchronous prepare. All four exceptions that setDataSource and prepareAsync can throw
        // are caught and printed.
        try {
            playButton.setImageResource(R.drawable.speak_audio_buffer);
            playButton.setEnabled(false);
            mediaToggle.setVisibility(View.VISIBLE);
            Animation animation =
                    AnimationUtils.loadAnimation(getActivity(),
                            R.anim.round_loading);
            playButton.startAnimation(animation);
            // setDataSource only succeeds on an idle player. For that reason, callers load audio
            // only while needsRestart is set or right after creating a new player.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new OralFragment2PreparedListener(this));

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


    //viewpager打开关闭广播
    private BroadcastReceiver openReceiver = new OralFragment2ViewPagerToggleReceiver(this);

    private void bindViews(View view) {
        taskNum = (TextView) view.findViewById(R.id.taskNum);
        taskTime = (TextView) view.findViewById(R.id.taskTime);
        taskUse = (TextView) view.findViewById(R.id.taskUse);
        taskName = (TextView) view.findViewById(R.id.taskName);
        passage = (TextView) view.findViewById(R.id.passage);
        playButton = (ImageButton) view.findViewById(R.id.play_button);
        seekBar = (SeekBar) view.findViewById(R.id.voice_seek_bar);
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        playLayout = (LinearLayout) view.findViewById(R.id.play_ll);
        playTime = (TextView) view.findViewById(R.id.play_time);
        mediaToggle = (TextView) view.findViewById(R.id.media_toggle);
        viewPagerLayout = (LinearLayout) view.findViewById(R.id.viewpager_ll);
        // Player controls are shown and the task time is hidden only when the fragment is
        // attached.
        if (getActivity() != null) {
            playButton.setVisibility(View.VISIBLE);
            taskTime.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            playTime.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new OralFragment2PlayButtonClickListener(this));

        }
        // Both branches use 20dp left, 15dp right and 5dp top margins; only the height differs.
        if(viewPagerShow){
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 200.0F));
            layoutParams2.leftMargin = DensityUtil.dpToPx(getActivity(),20.0F);
            layoutParams2.rightMargin = DensityUtil.dpToPx(getActivity(),15.0F);
            layoutParams2.topMargin = DensityUtil.dpToPx(getActivity(),5.0F);
            scrollView.setLayoutParams(layoutParams2);

        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 100.0F));
            layoutParams.leftMargin = DensityUtil.dpToPx(getActivity(),20.0F);
            layoutParams.rightMargin = DensityUtil.dpToPx(getActivity(),15.0F);
            layoutParams.topMargin = DensityUtil.dpToPx(getActivity(),5.0F);
            scrollView.setLayoutParams(layoutParams);

        }
        if (content != null) {
            taskUse.setText(content.getTpo_title());
        }
        // Intensive questions show "TASK " plus the trimmed task number. The passage and player
        // are shown only when their text or audio is non-empty.
        if(content.getTask()!=null) {
            String taskStr = content.getTask().trim();
            String type = content.question_type;
            if("SPEAKING_INTENSIVE".equals(type)){
                taskNum.setText("TASK " + taskStr);
                if(!TextUtils.isEmpty(content.getPassage())){
                    passage.setVisibility(View.VISIBLE);
                }else{
                    passage.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(content.getPassage_audio())){
                    playLayout.setVisibility(View.VISIBLE);
                }else{
                    playLayout.setVisibility(View.GONE);
                }
            }else if(("SPEAKING_SIMPLE".equals(type)||TextUtils.isEmpty(type))&&!TextUtils.isEmpty(taskStr)){
                if ("1".equals(taskStr)) {
                    taskNum.setText("TASK 1");
                    playLayout.setVisibility(View.GONE);
                    passage.setVisibility(View.GONE);
                } else if ("2".equals(taskStr)) {
                    taskNum.setText("TASK 2");
                    playLayout.setVisibility(View.GONE);
                    passage.setVisibility(View.GONE);
                } else if ("3".equals(taskStr)) {
                    taskNum.setText("TASK 3");
                    playLayout.setVisibility(View.VISIBLE);
                    passage.setVisibility(View.VISIBLE);
                } else if ("4".equals(taskStr)) {
                    taskNum.setText("TASK 4");
                    playLayout.setVisibility(View.VISIBLE);
                    passage.setVisibility(View.VISIBLE);
                } else if ("5".equals(taskStr)) {
                    taskNum.setText("TASK 5");
                    playLayout.setVisibility(View.VISIBLE);
                    passage.setVisibility(View.GONE);
                } else if ("6".equals(taskStr)) {
                    taskNum.setText("TASK 6");
                    playLayout.setVisibility(View.VISIBLE);
                    passage.setVisibility(View.GONE);
                }
            }
        }
        // Formats the follow count into the taskUse string, using 0 when it is missing.
        if (content != null&&content.getFollow_num()!=null) {
            taskName.setText(String.format(getResources().getString(R.string.taskUse), content.getFollow_num()));
        } else {
            taskName.setText(String.format(getResources().getString(R.string.taskUse), 0));
        }
        previousPage = (ImageView) view.findViewById(R.id.previous_page);
        nextPage = (ImageView) view.findViewById(R.id.next_page);
        pagesNum = (TextView) view.findViewById(R.id.pages_num);

        // The first page hides the back arrow and the last page hides the forward arrow; with
        // allPage 5, position 4 hides the forward arrow.
        if(position==0){
            previousPage.setVisibility(View.GONE);
        }else{
            previousPage.setVisibility(View.VISIBLE);
        }
        if(position==getArguments().getInt("allPage")-1){
            nextPage.setVisibility(View.GONE);
        }else{
            nextPage.setVisibility(View.VISIBLE);
        }

    }
    //注册viewpager打开关闭广播
    public void registerOpenReceiver() {
        // Listens only for the "isOpen" action; registration is skipped when the fragment is
        // detached.
        IntentFilter filter = new IntentFilter();
        filter.addAction(openAction);
        if (getActivity() != null) {
            getActivity().registerReceiver(openReceiver, filter);

        }
    }
    /**
     * Pauses when playing. Otherwise it shows the pause icon and either loads the audio (on the
     * first press after a reset) or resumes, then restarts the one-second timer.
     */
    final void togglePlayback(){

        try {
            if(mediaPlayer.isPlaying()){
                playButton.setImageResource(R.drawable.speak_audio_start);
                mediaPlayer.pause();
                stopTimer();
            }else{
                playButton.setImageResource(R.drawable.speak_audio_pause);
                if (needsRestart) {
                    needsRestart = false;
                    // Entry 7 asks the server for the audio through requestAudioUrl. Other entries
                    // pass passage_audio straight to loadAudio as the data source.
                    if(7==entry) {
                        requestAudioUrl(content.getPassage_audio());
                    }else{
                        loadAudio(content.getPassage_audio());
                    }
                }else{
                        mediaPlayer.start();
                }
                startTimer();
            }
        }catch (Exception e){
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            needsRestart = false;
            loadAudio(content.getPassage_audio());
            startTimer();
        }

    }
    /**
     * Builds the access key as the MD5 of a fixed prefix joined to the MD5 of the path plus the
     * user id. For example, path "a.mp3" with user 12 hashes "a.mp312" first.
     */
    private void requestAudioUrl(String path){
        if(getActivity()!=null){
            String userId = UserInfo.getInstance(getActivity()).userId + "";
            String accessKey = Md5Util.toMd5("YOUR_ACCESS_KEY_SALT" + (Md5Util.toMd5(path + userId)));
            String url = new StringBuilder().append(ApiConfig.BASE_URL).
                    append(ApiConfig.AUDIO_PATH).
                    append("?path=").append(path).append("&accesskey=").append(accessKey).toString();
            // The response goes through MapResponseListener to audioRequestCallback. The session
            // cookie is attached, and force update with a zero-second cache lifetime asks for a
            // fresh response.
            ParamJsonRequest paramJsonRequest = new ParamJsonRequest(getActivity(), Request.Method.GET, url, null, new MapResponseListener(audioRequestCallback));
            paramJsonRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            paramJsonRequest.setForceUpdate(true);
            paramJsonRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(paramJsonRequest);
        }

    }
    /**
     * Works when nothing is running: the timer and the task are each cancelled only if present,
     * then cleared.
     */
    final void stopTimer(){
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
    }
    /**
     * A cancelled Timer cannot be scheduled again, so stopTimer runs first and a new Timer is made
     * each time. The task fires at once and then every 1000 ms.
     */
    private void startTimer(){
        stopTimer();
        timerTask = new OralFragment2ProgressTimerTask(this);
        timer = new Timer();
        timer.schedule(timerTask,0,1000);
    }

    /**
     * Formats milliseconds as zero-padded mm:ss. For example, 125000 becomes 125 seconds, minute 2
     * and second 5, giving "02:05"; 100 minutes or more prints three minute digits.
     */
    void updateTime(int miliseconds){
        int seconds = miliseconds / 1000;
        StringBuilder sb =new StringBuilder();
        int min = seconds / 60;
        if(min==0){
            sb.append("00:");
        }else{
            if(min<10){
                sb.append("0").append(min).append(":");
            }else{
                sb.append(min).append(":");
            }
        }
        int second = seconds%60;
        if(second<10){
            sb.append("0").append(second);
        }else{
            sb.append(second);
        }
        playTime.setText(sb.toString());
    }
    /**
     * Receives the map result of requestAudioUrl and holds this fragment.
     */
    private MapResponseCallback audioRequestCallback =  new OralFragment2AudioRequestCallback(this);
    /**
     * Moves the seek bar to the position where the seek landed.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekBar.setProgress(mp.getCurrentPosition());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags trigger a seek; programmatic progress updates fall through.
        if(mediaPlayer!=null){
            if(fromUser){
                try {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    // Shows the remaining time: with duration 90000 and progress 30000, the label
                    // reads "01:00".
                    updateTime(duration-seekBar.getProgress());
                } catch (IllegalStateException e) {
                    // A player in a state that rejects seekTo is replaced by a new idle one.
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
            }
        }
    }



    /**
     * Records a seek bar usage event each time the user starts dragging.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.onEvent(getActivity(), "speak_tpo_voice_seekbarBtn");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Handler created with this fragment at construction.
     */
    Handler handler = new OralFragment2ProgressHandler(this);
}
